/*
 * Tells the user through a toast that there is no network, then resets the publish list fragment's
 * refresh header.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class PublishNoNetworkTask implements Runnable {
	final BookStorePublishByListViewFragment fragment;

	PublishNoNetworkTask(BookStorePublishByListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ToastUtil.showToastRes(R.string.no_networkerror);
		fragment.refreshView.resetHeader();
	}
}
