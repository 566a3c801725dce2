package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.utils.view.ProgressChromeClient;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;

/**
 * Progress bar client of a web store page.
 */
final class BookStoreChromeClient extends ProgressChromeClient {
    final BookStoreActivity activity;

    BookStoreChromeClient(BookStoreActivity activity, ProgressWebView webView) {
        super(webView);
        this.activity = activity;
    }
}
