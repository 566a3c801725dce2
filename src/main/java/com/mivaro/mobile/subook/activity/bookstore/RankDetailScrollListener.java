/*
 * Starts loading the next rank page when scrolling settles with the footer as the last visible
 * row. It works only if the footer is idle or showing an error, and shows a network error when
 * offline.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class RankDetailScrollListener implements AbsListView.OnScrollListener {

	private final RankDetailActivity activity;

	RankDetailScrollListener(RankDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		boolean isLastItem = false;
		try {
			// getPositionForView can fail when the footer is not attached, so any exception is
			// treated as not being at the end.
			isLastItem = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
		} catch (Exception e) {
			isLastItem = false;
		}
		// Only NORMAL or ERROR states trigger a load, which keeps one request from overlapping the
		// next.
		if (isLastItem && (activity.loadState == LoadState.NORMAL || activity.loadState == LoadState.ERROR)) {
			if (DeviceUtils.isNetworkAvailable(activity)) {
				RankDetailActivity.markLoading(activity);
				activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
				// The page index is advanced after marking the state as loading and before
				// loadData reads it.
				activity.pageIndex++;
				activity.loadData();
			} else {
				activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, activity.getString(R.string.networkerror));
			}
		}
	}

}
