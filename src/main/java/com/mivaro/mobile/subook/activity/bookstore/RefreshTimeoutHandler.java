package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a pull refresh of the web view that has not finished within its time limit.
 */
final class RefreshTimeoutHandler extends Handler {
    final PullToRefreshWebView view;

    RefreshTimeoutHandler(PullToRefreshWebView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            view.onRefreshComplete();
        }
    }
}
