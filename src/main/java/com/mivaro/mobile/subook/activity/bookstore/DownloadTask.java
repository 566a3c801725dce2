package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * Same flow as BookDownloadTask, started from the web store: the old shelf record is removed on
 * the server, then the book goes to the front of the shelf and its download starts.
 */
final class DownloadTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookStoreActivity activity;
    private final ShelfBook book;

    DownloadTask(BookStoreActivity activity, ShelfBook book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().deleteShelfRecord(String.valueOf(book.getBookId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null && response.getResult() == 0) {
            DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
            BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
            bookshelfManager.addBookAndSync(book);
            if (bookshelfManager.getBooks().contains(book)) {
                bookshelfManager.getBooks().remove(book);
                bookshelfManager.getBooks().add(0, book);
            }
            bookshelfManager.setChanged(true);
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", book.getBookId() + "$@$" + book.getBook().getTitle());
            downloadManager.startDownload(book.getDownloadUrl(), book.getBook().getTitle(), false, false);
            return;
        }
        ToastUtil.showToastRes(R.string.newwork_error_retry);
    }
}
