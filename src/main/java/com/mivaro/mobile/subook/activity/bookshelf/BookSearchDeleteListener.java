/*
 * Carries out a confirmed delete from the search screen on the activity's selectedBook. The
 * bookshelf manager drops the book, its file on disk is deleted in some cases, and the book is
 * then removed from the search adapter's list before a refresh is scheduled. A declined dialog
 * (isDelete false) changes nothing.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;

final class BookSearchDeleteListener implements OnDeleteConfirmListener {
    final BookSearchActivity activity;

    /**
     * Constructs a new BookSearchDeleteListener wrapper.
     * Initializes the target activity for delete confirmation handling.
     *
     * @param activity The target activity for book deletion operations
     */
    BookSearchDeleteListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(final boolean isDelete, final boolean isDeleteLocal) {
        if (isDelete) {
            BookshelfManager bookshelfManager = (BookshelfManager) this.activity.app.getManager("bookshelf");
            bookshelfManager.deleteBookFully(this.activity.selectedBook);
            DownloadManager downloadManager = (DownloadManager) this.activity.app.getManager("download");
            // Local files go either when the user asked for it or when the file type code is below
            // the TXT code, whatever the checkbox said. The file is touched only if BookFileUtils
            // reports it locally available.
            if (isDeleteLocal || this.activity.selectedBook.getFileType() < FileType.TXT.code) {
                if (BookFileUtils.isBookLocallyAvailable(this.activity.selectedBook, downloadManager)) {
                    new File(this.activity.selectedBook.getBook().getLocalPath()).delete();
                    // also remove the companion ".ct" file
                    File ctFIle = new File(this.activity.selectedBook.getBook().getLocalPath() + ".ct");
                    if (ctFIle.exists()) {
                        ctFIle.delete();
                    }
                }
            }
            // The book is taken out of the adapter's own list, so the results shown drop it
            // without a new keyword search.
            this.activity.searchAdapter.getBooks().remove(this.activity.selectedBook);
            this.activity.scheduleRefresh();
        }
    }
}
