/*
 * Each time the list asks for more, starts a new PaidLoadTask, which fetches the page at the list
 * helper's current index.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import com.mivaro.mobile.subook.utils.LoadMoreListener;

final class PaidRefreshListener implements LoadMoreListener {
	/**
	 * PaidFragment
	 */
	final PaidFragment paidFragment;

	/**
	 * @param paidFragment
	 *            PaidFragment
	 */
	PaidRefreshListener(PaidFragment paidFragment) {
		this.paidFragment = paidFragment;
	}

	@Override
	public final void onLoadMore() {
		new PaidLoadTask(paidFragment).execute();
	}

}
