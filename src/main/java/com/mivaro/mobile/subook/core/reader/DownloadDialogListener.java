/*
 * Handles the answer from a delete confirmation. Without a confirm, nothing changes. With a
 * confirm, a checked box removes the book fully through the bookshelf manager. Otherwise the book
 * is flagged ADD, added, saved and refreshed in the shelf list, and its downloaded file is deleted
 * when it is available locally. In every case the book detail screen is opened afterwards.
 */
package com.mivaro.mobile.subook.core.reader;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;

final class DownloadDialogListener
        implements OnDeleteConfirmListener {
    final ReaderPresenter owner;

    DownloadDialogListener(ReaderPresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void onConfirm(boolean confirm, boolean isChecked) {
        boolean isFileLocal = false;
        // Checked removes the book from the shelf; otherwise the book is kept on the shelf and its
        // local file for types below EPUB is deleted.
        if (confirm) {
            if (isChecked) {
                owner.bookshelfManager.deleteBookFully(owner.book);
            } else {
                owner.book.setActionFlag(ActionFlag.ADD.code);
                owner.bookshelfManager.addBook(owner.book, false);
                owner.bookshelfManager.saveBook(owner.book);
                owner.bookshelfManager.refreshBookInList(owner.book);
                DownloadManager downloadManager = (DownloadManager) SNApplication
                        .getInstance().getManager("download");
                // Local files are only removed for file type codes below EPUB. Other types keep
                // their files.
                if(owner.book.getFileType() < FileType.EPUB.code) {
                    isFileLocal = BookFileUtils.isBookLocallyAvailable(owner.book, downloadManager);
                    if(isFileLocal) {
                        // The book file is deleted, and then the companion file whose path is the
                        // same with ".ct" appended. File.delete reports failure by returning false
                        // rather than throwing.
                        File file = new File(owner.book.getBook().getLocalPath());
                        file.delete();
                        String path = owner.book.getBook().getLocalPath() + ".ct";
                        file = new File(path);
                        if (file.exists())
                            file.delete();
                    }
                }
            }
        }
        // This runs whether or not the dialog was confirmed.
        owner.openBookDetail();
    }
}
