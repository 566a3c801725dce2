/*
 * Retries the critics list. With a network available it shows the loading view, calls loadBookIds
 * and starts a new BookCriticsListTask; without one it shows the no-network view again with the
 * same retry listener.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.view.View;

import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * 点击重新加载
 */
final class BookCriticsRefreshListener implements View.OnClickListener {
    BookCriticsRefreshListener(DynamicBookCriticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (DeviceUtils.isNetworkAvailable(fragment.context)) {
            DynamicBookCriticsFragment.showLoading(fragment.loadingLayout);
            // loadBookIds runs before the task starts because the task reads fragment.bookIds in
            // the background.
            fragment.loadBookIds();
            new BookCriticsListTask(fragment, (byte) 0).execute();
        } else {
            DynamicBookCriticsFragment.showNoNetworkError(fragment.loadingLayout, fragment.retryListener);
        }
    }

    final DynamicBookCriticsFragment fragment;
}
