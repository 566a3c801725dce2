/*
 * Shows the no-network toast and resets BookStoreMoviesFragment's pull-to-refresh header. Because
 * it touches views, it has to run on the main thread.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class BookMoviesNoNetworkRunnable implements Runnable {
    final BookStoreMoviesFragment fragment;

    BookMoviesNoNetworkRunnable(BookStoreMoviesFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        ToastUtil.showToastRes(R.string.no_networkerror);
        this.fragment.pullRefreshView.resetHeader();
    }
}
