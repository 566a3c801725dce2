/*
 * Loads the next page of critics when the list reaches its last item. It works only if the footer
 * is idle or showing an error, and shows a network error when the device is offline.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class BookDetailLoadMoreListener implements RefreshCallback {

	private final BookDetailActivity activity;

	BookDetailLoadMoreListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onLoadMore(boolean isLastItem) {
		// Requiring NORMAL or ERROR prevents a second request while one is LOADING. ERROR allows a
		// retry by scrolling again.
		if (isLastItem && (activity.loadState == LoadState.NORMAL || activity.loadState == LoadState.ERROR)) {
			if (DeviceUtils.isNetworkAvailable(activity)) {
				activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
				// The page counter advances before loadCritics, which reads it. For example, page
				// 1 becomes 2 and then page 2 is requested.
				activity.criticsPage++;
				activity.loadCritics();
			} else {
				activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, activity.getString(R.string.networkerror));
			}
		}
	}

}
