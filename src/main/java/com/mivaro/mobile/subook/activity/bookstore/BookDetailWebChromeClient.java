package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

/**
 * Passes progress on to the progress bar and mirrors the page title into the activity title.
 */
final class BookDetailWebChromeClient extends ProgressWebChromeClient {
    final BookDetailWebActivity webActivity;

    public BookDetailWebChromeClient(BookDetailWebActivity activity, CustomProgressWebView progressWebView) {
        super(progressWebView);
        this.webActivity = activity;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    public final void onReceivedTitle(WebView view, String title) {
        // A page whose title is the literal string "找不到网页" leaves the current title unchanged.
        // title is assumed to be non-null.
        if ((!this.webActivity.isDestroyed()) && (!title.equals("找不到网页"))) {
            this.webActivity.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }
}
