/*
 * Page change listener for the web home pager. All three of its callbacks are empty, so attaching
 * it has no effect on paging.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.view.ViewPager;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final BookStoreWebHomeViewPagerFragment fragment;

	PagerChangeListener(BookStoreWebHomeViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
	}
}
