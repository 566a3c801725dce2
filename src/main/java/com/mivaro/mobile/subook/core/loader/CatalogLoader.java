package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.core.epub.TocEntry;
import com.mivaro.mobile.subook.dao.TxtCatalogDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.entity.CatalogItem;
import com.mivaro.mobile.subook.loader.response.PageData;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.sudoc.core.api.SuDocReader;
import com.mivaro.sudoc.core.error.parse.SuFormatException;
import com.mivaro.sudoc.core.error.parse.SuReadException;
import com.mivaro.sudoc.core.model.book.SuDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CatalogLoader {
    // 加载目录：EPUB/SUE 本地解析，已下载的 SU 读取章节标题，TXT 本地分章，其余在线书籍请求网络
    public static ApiResponse loadCatalog(ShelfBook book, int page) {
        int index = 0;
        ApiResponse response = new ApiResponse();
        List<CatalogItem> items = new ArrayList<>();
        int fileType = book.getFileType();
        DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        if (fileType != FileType.SUE.code && fileType != FileType.EPUB.code) {
            if (fileType == FileType.SU.code && BookFileUtils.isBookLocallyAvailable(book, downloadManager)) {
                try {
                    if (false) {
                        throw (SuReadException) null;
                    }
                    SuDocument document = SuDocReader.getInstance().open(new File(book.getBook().getLocalPath()));
                    if (document != null) {
                        List<String> titles = document.getMeta().getChapterTitles();
                        for (int i = 0; i < titles.size(); i++) {
                            CatalogItem item = new CatalogItem();
                            // Catalog indices are 1-based.
                            item.setIndex(i + 1);
                            item.setTitle(titles.get(i).trim());
                            // Items from SU chapter titles always get state -1.
                            item.setState(-1.0F);
                            items.add(item);
                        }
                    }
                } catch (SuFormatException e) {
                    LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), "", e);
                } catch (SuReadException e) {
                    LayoutStatsUtils.reportParseBookError(book.getBookId(), book.getBook().getTitle(), "", e);
                }
                response.setResult(0);
                response.setData(new PageData(0, 0, items));
            } else if (fileType == FileType.TXT.code) {
                response.setResult(0);
                items.addAll(TxtCatalogDao.getInstance().getCatalog(book));
                response.setData(new PageData(0, 0, items));
            } else {
                // Online books whose read type is below LOCAL are fetched page by page; other
                // books get the empty default response with no result set.
                response = book.getReadTypeCode() < ReadType.LOCAL.code ? SNApplication.getConfig().getChapterList(book.getBookId(), page) : response;
            }
        } else {
            try {
                EpubPager pager = PagerHolder.current;
                // The open EPUB pager's parsed book is reused when it holds this same book, so the
                // file is not parsed again.
                List<TocEntry> entries = (pager != null && pager.getEpubBook() != null && pager.bookRecord.equals(book)
                        ? pager.getEpubBook().getCatalog() : new EpubBook(new File(book.getBook().getLocalPath())).getCatalog()).getEntries();
                for (; index < entries.size(); index++) {
                    TocEntry entry = entries.get(index);
                    CatalogItem item = new CatalogItem();
                    item.setIndex(index + 1);
                    item.setTitle(entry.getTitle());
                    // The state mirrors the entry's disabled flag: -1 for disabled entries and 1
                    // for usable ones.
                    if (entry.isDisabled()) {
                        item.setState(-1.0F);
                    } else {
                        item.setState(1.0F);
                    }
                    item.setHref(entry.getHref());
                    item.setDisabled(entry.isDisabled());
                    item.markLocal();
                    items.add(item);
                }
                response.setResult(0);
                response.setData(new PageData(0, 0, items));
            } catch (Exception e) {
                response = SNApplication.getConfig().getChapterList(book.getBookId(), page);
            }
        }
        return response;
    }
}
