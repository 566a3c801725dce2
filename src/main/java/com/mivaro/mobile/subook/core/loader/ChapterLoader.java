package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.core.epub.Chapter;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.dao.ContentTxtDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.paging.FeaturePage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page (50 entries) of a book's table of contents for the contents screen. EPUB and SUE
 * books list the sections of the open book (or of the file), TXT books the headings found in the
 * text, and other books ask the server. The payload is a FeaturePage whose first field is the
 * page count.
 */
public final class ChapterLoader {
    private static final int PAGE_SIZE = 50;

    private ChapterLoader() {
    }

    public static ApiResponse load(ShelfBook book, int page) {
        int fileType = book.getBook().getFileType();
        if (fileType == FileType.EPUB.code || fileType == FileType.SUE.code) {
            return pageOf(epubChapters(book), page);
        }
        if (fileType == FileType.TXT.code) {
            return pageOf(ContentTxtDao.getInstance().listContent(book), page);
        }
        return SNApplication.getConfig().getChapterList(book.getBookId(), page);
    }

    private static List<ChapterInfo> epubChapters(ShelfBook book) {
        List<ChapterInfo> list = new ArrayList<ChapterInfo>();
        EpubReader reader = ReaderFactory.current;
        EpubBook epub = reader != null && reader.getEpubBook() != null && reader.getBookRecord().equals(book)
                ? reader.getEpubBook() : null;
        try {
            if (epub == null) {
                epub = new EpubBook(new File(book.getBook().getLocalPath()));
            }
        } catch (IOException e) {
            return list;
        }
        int number = 1;
        for (Chapter section : epub.getOpfPackage().getSections()) {
            ChapterInfo info = new ChapterInfo();
            info.setChapterNo(number++);
            info.setChapterName(section.getName());
            info.setChapterUrl(section.getValue());
            // A local book has no price; -1 marks a chapter that opens without buying.
            info.setChapterPrice(-1.0F);
            info.markEpub();
            list.add(info);
        }
        return list;
    }

    private static ApiResponse pageOf(List<ChapterInfo> all, int page) {
        int pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), Math.max(0, page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        ApiResponse response = new ApiResponse();
        response.setResult(0);
        response.setPayload(new FeaturePage(pageCount, all.size(), new ArrayList<ChapterInfo>(all.subList(from, to))));
        return response;
    }
}
