package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.ShelfBook;

/**
 * Hands a shelf book's file URL to the download manager, which stores the file under the book's
 * title.
 */
final class BookFileDownloadTask extends AsyncTask<String, Void, String> {
    final BookshelfManager manager;
    private final ShelfBook book;

    BookFileDownloadTask(BookshelfManager manager, ShelfBook book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    protected final String doInBackground(String... urls) {
        return urls[0];
    }

    @Override
    protected final void onPostExecute(String url) {
        DownloadManager downloads = (DownloadManager) SNApplication.getInstance().getManager("download");
        downloads.download(url, book.getBook().getTitle(), false);
    }
}
