/*
 * Fetches one book's info on a background thread when MainActivity cannot find the book on the
 * shelf. A result code of 0 means success: the payload is added to the shelf and handed back as
 * MSG_BOOK_LOADED, which opens the reader. Any other code shows a read-failed toast.
 */
package com.mivaro.mobile.subook.activity;

import android.os.Message;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class BookOpenThread extends Thread {
    final MainActivity activity;
    private long bookId;

    public BookOpenThread(MainActivity activity, long bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        try {
            ApiResponse result = SNApplication.getConfig().getBookInfo(bookId);
            if (result.getResult() != 0) {
                ToastUtil.showToastRes(R.string.text_book_read_failed);
            } else {
                ShelfBook book = (ShelfBook) result.getPayload();

                activity.bookshelfManager.addBook(book, false);
                // Posting through the handler moves the PageActivity launch onto the handler's
                // thread.
                Message msg = activity.handler.obtainMessage(MainActivity.MSG_BOOK_LOADED, book);
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
