/*
 * Runs a BookStoreMoviesFragment's refresh steps on the handler's thread. Message 0 shows the
 * refresh header and starts loadRunnable on a new thread, and message 1 delivers a load result.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

final class BookMoviesFragmentHandler extends Handler {
    final BookStoreMoviesFragment fragment;

    BookMoviesFragmentHandler(BookStoreMoviesFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.fragment.pullRefreshView.startRefreshing();
                new Thread(this.fragment.loadRunnable).start();
                break;
            case 1:
                // refreshing is cleared before the result is handled, so a later refresh is not
                // held back.
                this.fragment.refreshing = false;
                this.fragment.handleLoadResult((ApiResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
