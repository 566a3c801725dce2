/*
 * Keeps a BookStoreHomeFragment's tab indicator and tab styles in step with its ViewPager. Scroll
 * callbacks are ignored.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.view.ViewPager;

final class BookHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final BookStoreHomeFragment fragment;

    private BookHomePageChangeListener(BookStoreHomeFragment fragment) {
        this.fragment = fragment;
    }

    BookHomePageChangeListener(BookStoreHomeFragment fragment, byte unused) {
        this(fragment);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The indicator moves before the tab styles are updated, and both use the newly selected
     * position.
     */
    public final void onPageSelected(int position) {
        this.fragment.moveIndicator(position);
        this.fragment.updateTabStyles(position);
    }
}
