/*
 * Handles the answer from a book delete confirmation. On confirm it removes the book from the
 * shelf, then deletes the book's local file and any ".ct" companion file when allowed. It then
 * broadcasts the deletion so other screens can drop the book. A cancelled dialog changes nothing.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Intent;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;

final class BookDeleteListener implements OnDeleteConfirmListener {

    /**
     * The view whose book item, shelf manager and context the deletion uses.
     */
    final BookItemView bookItemView;

    BookDeleteListener(BookItemView bookItemView) {
        this.bookItemView = bookItemView;
    }

    @Override
    public final void onConfirm(boolean confirmed, boolean confirmedWithLocalFilesDeleted) {
        if (confirmed) {
            // 更新书架信息
            bookItemView.bookshelfManager.deleteBook(bookItemView.bookItem);

            // 获取下载管理器
            DownloadManager mDownloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");

            // 删除本地书籍(类型小于TXT或用户勾选了本地书籍删除时才删除)
            if ((confirmedWithLocalFilesDeleted || bookItemView.bookItem.getFileType() < FileType.TXT.code) && BookFileUtils.isBookLocallyAvailable(bookItemView.bookItem, mDownloadManager)) {
                // Deletion results are not checked, and the broadcast below is sent either way.
                new File(bookItemView.bookItem.getBook().getLocalPath()).delete();

                // 删除ct文件
                File ct = new File(bookItemView.bookItem.getBook().getLocalPath() + ".ct");
                if (ct.exists()) {
                    ct.delete();
                }
            }

            // Receivers registered for this action get the deleted item, plus the OPERATE_TAG
            // value telling them which operation happened.
            Intent intent = new Intent();
            intent.putExtra("OPERATE_TAG", "OPERATE_TAG_DELETE_BOOK");
            intent.putExtra("bookshelf", bookItemView.bookItem);
            intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
            bookItemView.context.sendBroadcast(intent);
        }
    }
}
