/*
 * Shows the no-network toast and resets the rank fragment's refresh header, in that order.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class RankNoNetworkTask implements Runnable {
	final BookStoreRankFragment fragment;

	RankNoNetworkTask(BookStoreRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ToastUtil.showToastRes(R.string.no_networkerror);
		fragment.refreshView.resetHeader();
	}
}
