/*
 * Carries out a confirmed delete from the shelf's single-book sheet on the fragment's
 * selectedBook. The bookshelf manager drops the book, its file may be deleted, and the shelf then
 * reloads through refresh.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;

final class BookShelfDeleteListener implements OnDeleteConfirmListener {
    final BookShelfFragment fragment;

    /**
     * 构造删除确认监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfDeleteListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(final boolean isDelete, final boolean isDeleteLocal) {
        // This first flag controls whether anything is deleted at all.
        if (isDelete) {
            DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
            this.fragment.bookshelfManager.deleteBookFully(this.fragment.selectedBook);
            // The file goes when the user asked for it or when the file type code is below the TXT
            // code. It is deleted only if BookFileUtils finds it locally available through the
            // download manager.
            if (isDeleteLocal || this.fragment.selectedBook.getFileType() < FileType.TXT.code) {
                if (BookFileUtils.isBookLocallyAvailable(this.fragment.selectedBook, downloadManager)) {
                    new File(this.fragment.selectedBook.getBook().getLocalPath()).delete();
                    // also remove the companion ".ct" file
                    File file = new File(this.fragment.selectedBook.getBook().getLocalPath() + ".ct");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            this.fragment.refresh();
        }
    }
}
