/*
 * Keeps DynamicFragment's tabs in step with its ViewPager. Each page selection selects the
 * matching tab and sends a tab-click event for that position, while scroll callbacks are ignored.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.support.v4.view.ViewPager;

final class DynamicFragmentPageListener implements ViewPager.OnPageChangeListener {
    DynamicFragmentPageListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    DynamicFragmentPageListener(DynamicFragment fragment, byte b) {
        this(fragment);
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
        // the tab and send the event.
        fragment.selectTab(position);
        DynamicFragment.sendTabClickEvent(position);
    }

    final DynamicFragment fragment;
}
