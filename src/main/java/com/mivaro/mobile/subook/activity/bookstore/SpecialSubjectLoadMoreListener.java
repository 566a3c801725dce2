/*
 * Requests the next column page when the last item is reached in the NORMAL state. When there are
 * no more pages, it shows the no-more footer instead.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.activity.dynamic.LoadState;

final class SpecialSubjectLoadMoreListener implements RefreshCallback {

	private final SpecialSubjectActivity activity;

	SpecialSubjectLoadMoreListener(SpecialSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore(boolean isLastItem) {
		if (isLastItem) {
			if (activity.loadState == LoadState.NORMAL) {
				// For example, with pageCount 3, pages 1 and 2 advance to the next page, and on
				// page 3 the footer shows NO_MORE.
				if (activity.pageNo < activity.pageCount) {
					activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
					activity.pageNo++;
					activity.loadData();
				} else {
					activity.setFooterStateWithText(activity.footerView, LoadState.NO_MORE, "");
				}
			}
		}
	}

}
