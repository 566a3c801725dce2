/*
 * Handles a banner tap in the publish list fragment. openBanner first acts on the tapped item,
 * then a click statistic is reported with a code picked by the tapped view's id.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

final class PublishTabClickListener implements OnPageClickListener {
	final BookStorePublishByListViewFragment fragment;

	PublishTabClickListener(BookStorePublishByListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageClick(HomeItem item, View v) {
		BookStorePublishByListViewFragment.openBanner(fragment, item);

		// Ids 1 to 5 each map to their own code. Any other id opens the banner without reporting
		// anything.
		switch (v.getId()) {
		case 1:
			LayoutStatsUtils.reportClickNumber("", "120401", "");
			break;
		case 2:
			LayoutStatsUtils.reportClickNumber("", "120402", "");
			break;
		case 3:
			LayoutStatsUtils.reportClickNumber("", "120403", "");
			break;
		case 4:
			LayoutStatsUtils.reportClickNumber("", "120404", "");
			break;
		case 5:
			LayoutStatsUtils.reportClickNumber("", "120405", "");
			break;
		}
	}
}
