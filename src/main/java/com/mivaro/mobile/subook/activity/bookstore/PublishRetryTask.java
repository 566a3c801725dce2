package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Posted when a pull refresh finds no network: tells the user and closes the refresh header.
 */
final class PublishRetryTask implements Runnable {
    final BookStorePublishFragment fragment;

    PublishRetryTask(BookStorePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ToastUtil.showToastRes(R.string.no_networkerror);
        fragment.refreshView.resetHeader();
    }
}
