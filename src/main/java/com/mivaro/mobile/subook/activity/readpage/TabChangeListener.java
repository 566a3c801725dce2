/*
 * Reports a click statistic on each ContentActivity tab change, giving tab ids "0" and "1" their
 * own codes and any other id a third code.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.TabHost;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	final ContentActivity activity;

	TabChangeListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		LayoutStatsUtils.reportClickNumber("", tabId
				.equals("0") ? "200501" : (tabId.equals("1") ? "200502"
				: "200503"), "");
	}
}
