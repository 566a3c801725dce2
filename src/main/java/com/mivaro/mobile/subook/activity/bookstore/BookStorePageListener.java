package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.JavascriptInterface;

/**
 * Script bridge of the web store page: the page names the book it shows, which the add, buy and
 * download handlers use.
 */
final class BookStorePageListener {
    final BookStoreActivity activity;

    BookStorePageListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void setBookId(String bookId) {
        activity.bookId = bookId;
    }
}
