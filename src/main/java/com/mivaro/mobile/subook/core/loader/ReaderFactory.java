package com.mivaro.mobile.subook.core.loader;

import android.content.Context;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.utils.BookFileUtils;

/**
 * This factory is indicated for creating reader instance that can parse
 * contents of given books. Common reference held for further operation.
 *
 */
public final class ReaderFactory {

    public static EpubReader current;

    /**
     * Simple method to generate an reader instance.
     * @param book Book identification.
     * @param context the context.
     * @return reader instance.
     */
    public static BasePager create(final ShelfBook book, final Context context) {
        BasePager result;
        int fileType = book.getFileType();
        DownloadManager mDownloadManager = (DownloadManager) SNApplication.getInstance()
                .getManager("download");
        // An SU book that is not locally available falls through to the other checks and ends as a
        // ChapterPager, since SU is not one of the later types.
        if (fileType == FileType.SU.code
                && BookFileUtils.isBookLocallyAvailable(book, mDownloadManager)) {
            result = new PageLoader(book, context);
        } else
        if (fileType == FileType.TXT.code) {
            result = new PlainTextPager(book, context);
        } else if (fileType == FileType.EPUB.code) {
            EpubReader pager = new EpubReader(book, context);
            // current is set only for EPUB and SUE readers, and is left unchanged for the other
            // types.
            current = pager;
            result = pager;
        } else if (fileType == FileType.SUE.code) {
            EpubReader pager = new SueBookLoader(book, context);
            current = pager;
            result = pager;
        } else {
            result = new ChapterPager(book, context);
        }
        return result;
    }

}
