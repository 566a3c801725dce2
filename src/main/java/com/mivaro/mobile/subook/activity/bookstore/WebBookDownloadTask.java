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

/**
 * Same flow as BookDownloadTask, but started from the web detail activity. Any change to the shelf
 * or download steps should be made in both.
 */
final class WebBookDownloadTask extends AsyncTask<Object, Object, Object> {
    final BookDetailWebActivity activity;
    private ShelfBook book;

    public WebBookDownloadTask(BookDetailWebActivity paramBookDetailWebActivity, ShelfBook paramShelfBook) {
        this.activity = paramBookDetailWebActivity;
        this.book = paramShelfBook;
    }

    private ApiResponse fetchBook() {
        try {
            // Any exception is printed and becomes null, which shows the retry toast.
            ApiResponse localApiResponse = SNApplication.getConfig().deleteShelfRecord(String.valueOf(this.book.getBookId()));
            return localApiResponse;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return fetchBook();
    }

    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        super.onPostExecute(localApiResponse);
        if ((localApiResponse != null) && (localApiResponse.getResult() == 0)) {
            DownloadManager localDownloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
            BookshelfManager localBookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
            // The book is added, then moved to the front of the shelf list so it shows first.
            localBookshelfManager.addBookAndSync(this.book);
            if (localBookshelfManager.getBooks().contains(this.book)) {
                localBookshelfManager.getBooks().remove(this.book);
                localBookshelfManager.getBooks().add(0, this.book);
            }
            // Flags the shelf as changed so that shelf screens refresh.
            localBookshelfManager.setChanged(true);
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", this.book.getBookId() + "$@$" + this.book.getBook().getTitle());
            localDownloadManager.startDownload(this.book.getDownloadUrl(), this.book.getBook().getTitle(), false, false);
            return;
        }
        ToastUtil.showToastRes(R.string.newwork_error_retry);
    }
}
