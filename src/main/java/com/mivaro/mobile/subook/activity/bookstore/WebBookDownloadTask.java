/*
 * Calls deleteShelfRecord for one book in the background for the web detail screen. When the reply
 * has result 0, the book is placed first on the bookshelf, a download event is logged and the
 * download starts. Any other outcome, or no reply, only shows a retry toast.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

final class WebBookDownloadTask extends AsyncTask<Object, Object, Object> {
    final BookDetailWebActivity activity;
    private ShelfBook book;

    public WebBookDownloadTask(BookDetailWebActivity activity, ShelfBook book) {
        this.activity = activity;
        this.book = book;
    }

    private ApiResponse fetchBook() {
        try {
            // Any exception is printed and turns into null, which onPostExecute treats like a
            // non-zero result.
            return SNApplication.getConfig().deleteShelfRecord(String.valueOf(this.book.getBookId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchBook();
    }

    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if ((response != null) && (response.getResult() == 0)) {
            DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
            BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
            bookshelfManager.addBookAndSync(this.book);
            // If the book is in the list returned by getBooks, it is removed and reinserted at
            // index 0 so it comes first. setChanged then flags the shelf.
            if (bookshelfManager.getBooks().contains(this.book)) {
                bookshelfManager.getBooks().remove(this.book);
                bookshelfManager.getBooks().add(0, this.book);
            }
            bookshelfManager.setChanged(true);
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", this.book.getBookId() + "$@$" + this.book.getBook().getTitle());
            // The download starts only after the shelf update and the statistics event.
            downloadManager.startDownload(this.book.getDownloadUrl(), this.book.getBook().getTitle(), false, false);
            return;
        }
        ToastUtil.showToastRes(R.string.newwork_error_retry);
    }
}
