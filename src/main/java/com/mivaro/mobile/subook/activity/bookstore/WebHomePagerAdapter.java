/*
 * Feeds the pager from the parent fragment's fragments list. getItem casts the entry at a position
 * to a Fragment, and getCount is the list's size; each entry must be a Fragment, or the cast
 * throws.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class WebHomePagerAdapter extends FragmentPagerAdapter {
	final BookStoreWebHomeViewPagerFragment fragment;

	WebHomePagerAdapter(BookStoreWebHomeViewPagerFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public final Fragment getItem(int arg0) {
		return (Fragment) fragment.fragments.get(arg0);
	}

	@Override
	public final int getCount() {
		return fragment.fragments.size();
	}

}
