package com.mivaro.mobile.subook.activity.usercenter.fragment;

import com.mivaro.mobile.subook.utils.LoadMoreListener;

/**
 * refresh listener for the fragment GiftOrderFragment
 */
final class GiftOrderRefreshListener implements LoadMoreListener {
	/**
	 * giftOrderFragment
	 */
	final GiftOrderFragment giftOrderFragment;

	/**
	 * constructor
	 * 
	 * @param giftOrderFragment
	 *            GiftOrderFragment
	 */
	GiftOrderRefreshListener(GiftOrderFragment giftOrderFragment) {
		this.giftOrderFragment = giftOrderFragment;
	}

	/**
	 * at the loading item onDisplay wo'll do load task
	 */
	@Override
	public final void onLoadMore() {
		// Fetches the next page of gift orders; every call starts a new task, so repeat calls are
		// not filtered here.
		new GiftOrderLoadTask(giftOrderFragment).execute();
	}
}
