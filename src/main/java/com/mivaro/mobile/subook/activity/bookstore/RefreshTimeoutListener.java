package com.mivaro.mobile.subook.activity.bookstore;

import android.webkit.WebView;

/**
 * Reloads the web page on a pull and arms the timeout that ends the refresh if the page hangs.
 */
final class RefreshTimeoutListener implements RefreshListener {
    final PullToRefreshWebView view;

    RefreshTimeoutListener(PullToRefreshWebView view) {
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        view.startRefreshTimeout();
        ((WebView) view.getContentView()).reload();
    }
}
