/*
 * Shows the no-network toast and resets the fragment's pull-to-refresh header. Because it touches
 * views, it has to run on the main thread.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class BookListNoNetworkRunnable implements Runnable {
    final BookStoreCreatorByListViewFragment fragment;

    BookListNoNetworkRunnable(BookStoreCreatorByListViewFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        ToastUtil.showToastRes(R.string.no_networkerror);
        this.fragment.refreshView.resetHeader();
    }
}
