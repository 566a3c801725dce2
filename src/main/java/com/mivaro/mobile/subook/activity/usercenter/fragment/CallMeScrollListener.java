/*
 * Loads more of the fragment's list when a scroll reaches the last row, by starting a
 * ContactListTask if the list is non-empty, the fragment's hasMore is set and its isLoading flag
 * is clear.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.widget.AbsListView;

final class CallMeScrollListener implements AbsListView.OnScrollListener {
	/**
	 * callMeFragment
	 */
	final CallMeFragment callMeFragment;

	/**
	 * @param callMeFragment
	 */
	CallMeScrollListener(CallMeFragment callMeFragment) {
		this.callMeFragment = callMeFragment;
	}

	/**
	 * 监听ListView 滑动变化事件
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True only when the last item is on screen, e.g. first 10 plus 5 visible equals 15 total.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// The count check skips an empty list, where 0 + 0 == 0 would also match.
			if (totalItemCount > 0 && callMeFragment.hasMore) {
				if (!callMeFragment.isLoading) {
					new ContactListTask(callMeFragment).execute();
				}
			}
		}
	}

	/**
	 * 监听ListView滑动状态变化事件
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// nothing to do
	}

}
