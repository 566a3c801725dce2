package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

/**
 * Passes progress on to the progress bar and mirrors the page title into the activity title.
 */
final class BookDetailWebChromeClient extends ProgressWebChromeClient {
    final BookDetailWebActivity webActivity;

    public BookDetailWebChromeClient(BookDetailWebActivity paramBookDetailWebActivity, CustomProgressWebView paramCustomProgressWebView) {
        super(paramCustomProgressWebView);
        this.webActivity = paramBookDetailWebActivity;
    }

    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        super.onProgressChanged(paramWebView, paramInt);
    }

    public final void onReceivedTitle(WebView paramWebView, String paramString) {
        // A page whose title is the literal string "找不到网页" leaves the current title unchanged.
        // paramString is assumed to be non-null.
        if ((!this.webActivity.isDestroyed()) && (!paramString.equals("找不到网页"))) {
            this.webActivity.setTitle(paramString);
        }
        super.onReceivedTitle(paramWebView, paramString);
    }
}
