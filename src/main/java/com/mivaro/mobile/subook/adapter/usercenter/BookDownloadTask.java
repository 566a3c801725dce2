/*
 * Registers a book with the server off the main thread, then on the main thread puts it at the
 * head of the bookshelf and starts its download. fetchBook supplies the doInBackground result,
 * which AsyncTask hands to onPostExecute. A null response or a non-zero result only shows a retry
 * toast.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

final class BookDownloadTask extends AsyncTask {
    final GiftOrderAdapter userCenterAdapter;
    private ShelfBook book;

    public BookDownloadTask(GiftOrderAdapter userCenterAdapter, ShelfBook subook) {
        this.userCenterAdapter = userCenterAdapter;
        book = subook;
    }

    /**
     * Passes the book id as text and returns the server response, or null when the call throws, so
     * onPostExecute treats any exception like a failed response.
     */
    private ApiResponse fetchBook() {
        ApiResponse apiResponse = null;
        try {
            return SNApplication.getConfig().addBookCountByKey(String.valueOf(book.getBookId()));
        } catch (Exception e) {
            e.printStackTrace();
            return apiResponse;
        }
    }

    protected final Object doInBackground(Object[] objArr) {
        return fetchBook();
    }

    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        // A missing response and a result code other than 0 both count as failure, so nothing is
        // added or downloaded.
        if (apiResponse == null || apiResponse.getResult() != 0) {
            ToastUtil.showToastRes(R.string.newwork_error_retry);
            return;
        }
        DownloadManager download = (DownloadManager) SNApplication
                .getInstance().getManager("download");
        BookshelfManager shelf = (BookshelfManager) SNApplication
                .getInstance().getManager("bookshelf");
        shelf.addBookAndSync(book);
        // Moves the book to index 0, so a list [A, B, C] holding the book at C becomes [C, A, B];
        // setChanged then flags the shelf as modified.
        if (shelf.getBooks().contains(book)) {
            shelf.getBooks().remove(book);
            shelf.getBooks().add(0, book);
        }
        shelf.setChanged(true);
        // The event value joins the id and the title with the same $@$ separator that the key
        // names use.
        StatisticsProcessor.setCustomEvent("CustomEventCollection",
                "bookId$@$bookName",
                new StringBuffer().append(book.getBookId()).append("$@$")
                        .append(book.getBook().getTitle()).toString());
        download.download(book.getDownloadUrl(), book.getBook().getTitle(),
                true);
    }
}
