/*
 * Keeps DynamicActivity's tabs in step with its ViewPager. Each page selection selects the
 * matching tab and reports a tab-click statistic for that position, while scroll callbacks are
 * ignored.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.support.v4.view.ViewPager;

final class DynamicActivityPageListener implements ViewPager.OnPageChangeListener {
    DynamicActivityPageListener(DynamicActivity activity) {
        this.activity = activity;
    }

    DynamicActivityPageListener(DynamicActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // onPageSelected fires for swipes and for programmatic page changes alike, so both update
        // the tab and send the report.
        activity.selectTab(position);
        DynamicActivity.reportTabClick(position);
    }

    final DynamicActivity activity;
}
