/*
 * Shows the no-network toast and resets the sort fragment's refresh header, in that order.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class SortNoNetworkTask implements Runnable {
	final BookStoreSortFragment fragment;

	SortNoNetworkTask(BookStoreSortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ToastUtil.showToastRes(R.string.no_networkerror);
		fragment.refreshView.resetHeader();
	}
}
