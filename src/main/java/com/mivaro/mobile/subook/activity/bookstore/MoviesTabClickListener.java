/*
 * Handles a banner tap on the films and TV tab. The fragment opens the tapped item first, then a
 * click statistic is reported with a code picked by the view's id.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

final class MoviesTabClickListener implements OnPageClickListener {
	final BookStoreMoviesFragment fragment;

	MoviesTabClickListener(BookStoreMoviesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageClick(HomeItem item, View v) {
		fragment.clickBanner(item);

		// Only ids 1 to 5 report a code; any other id opens the item without reporting.
		switch (v.getId()) {
		case 1:
			LayoutStatsUtils.reportClickNumber("", "240201", "");
			break;
		case 2:
			LayoutStatsUtils.reportClickNumber("", "240202", "");
			break;
		case 3:
			LayoutStatsUtils.reportClickNumber("", "240203", "");
			break;
		case 4:
			LayoutStatsUtils.reportClickNumber("", "240204", "");
			break;
		case 5:
			LayoutStatsUtils.reportClickNumber("", "240205", "");
			break;
		}
	}
}
