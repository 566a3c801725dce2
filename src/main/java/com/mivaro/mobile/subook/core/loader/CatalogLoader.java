/*
 * Builds a chapter list response for a shelf book, choosing the source by file type. EPUB and SUE
 * books list sections from the open EPUB pager when it holds the same book, otherwise from the
 * local file; downloaded SU books list titles read from the file; TXT books use stored chapter
 * entries; any other book asks the server only when its read type code is below the local code.
 * Local results come back with result 0 wrapped in a FeaturePage.
 */
package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.mobile.subook.core.epub.Chapter;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.dao.ContentTxtDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CatalogLoader {
    // 加载目录：EPUB/SUE 本地解析，已下载的 SU 读取章节标题，TXT 本地分章，其余在线书籍请求网络
    public static ApiResponse loadCatalog(ShelfBook book, int page) {
        int index = 0;
        ApiResponse response = new ApiResponse();
        List<ChapterInfo> items = new ArrayList<>();
        int fileType = book.getFileType();
        DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        // SUE and EPUB books take the else branch at the bottom.
        if (fileType != FileType.SUE.code && fileType != FileType.EPUB.code) {
            if (fileType == FileType.SU.code && BookFileUtils.isBookLocallyAvailable(book, downloadManager)) {
                try {
                    SuBook document = SuClientProxy.getInstance().loadBook(new File(book.getBook().getLocalPath()));
                    if (document != null) {
                        List<String> titles = document.getContent().getTitles();
                        for (int i = 0; i < titles.size(); i++) {
                            ChapterInfo item = new ChapterInfo();
                            item.setChapterNo(i + 1);
                            // Chapters are numbered from 1 and titles are trimmed; every SU entry
                            // gets price -1.
                            item.setChapterName(titles.get(i).trim());
                            item.setChapterPrice(-1.0F);
                            items.add(item);
                        }
                    }
                } catch (FileOperationException e) {
                    LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), "", e);
                }
                response.setResult(0);
                response.setPayload(new FeaturePage(0, 0, items));
            } else if (fileType == FileType.TXT.code) {
                response.setResult(0);
                items.addAll(ContentTxtDao.getInstance().listContent(book));
                response.setPayload(new FeaturePage(0, 0, items));
            } else {
                // Books whose read type code is at or above the local code get the default
                // response created above.
                response = book.getReadTypeCode() < ReadType.LOCAL.code ? SNApplication.getConfig().getChapterList(book.getBookId(), page) : response;
            }
        } else {
            try {
                // Reusing the current pager's book avoids parsing the file again when the catalog
                // is opened for the book being read.
                EpubReader pager = ReaderFactory.current;
                List<Chapter> entries = (pager != null && pager.getEpubBook() != null && pager.bookRecord.equals(book)
                        ? pager.getEpubBook() : new EpubBook(new File(book.getBook().getLocalPath()))).getOpfPackage().getSections();
                for (; index < entries.size(); index++) {
                    Chapter entry = entries.get(index);
                    ChapterInfo item = new ChapterInfo();
                    item.setChapterNo(index + 1);
                    item.setChapterName(entry.getName());
                    // Enabled sections get price 1 and count as bought; disabled ones get price
                    // -1.
                    if (!entry.getEnabled()) {
                        item.setChapterPrice(-1.0F);
                    } else {
                        item.setChapterPrice(1.0F);
                    }
                    item.setChapterUrl(entry.getValue());
                    item.setBought(entry.getEnabled());
                    item.markEpub();
                    items.add(item);
                }
                response.setResult(0);
                response.setPayload(new FeaturePage(0, 0, items));
            } catch (Exception e) {
                response = SNApplication.getConfig().getChapterList(book.getBookId(), page);
            }
        }
        return response;
    }
}
