/*
 * Runs a BookStoreCreatorByListViewFragment's refresh steps on the handler's thread. Message 0
 * shows the refresh header and starts refreshTask on a new thread, and message 1 delivers a load
 * result.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

final class BookListFragmentHandler extends Handler {
    final BookStoreCreatorByListViewFragment fragment;

    BookListFragmentHandler(BookStoreCreatorByListViewFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.fragment.refreshView.startRefreshing();
                new Thread(this.fragment.refreshTask).start();
                break;
            case 1:
                // hasLoaded is cleared before the result is handled, so a later load can run
                // again.
                this.fragment.hasLoaded = false;
                BookStoreCreatorByListViewFragment.handleLoadResult(this.fragment, (ApiResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
