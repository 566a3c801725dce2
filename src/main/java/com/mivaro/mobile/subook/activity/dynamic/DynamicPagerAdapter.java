/*
 * Supplies DynamicActivity's pager with pages taken from the activity's own fragments list.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

// Adapter
class DynamicPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * getItem returns the activity's existing fragment instances rather than creating new ones.
	 */
	final DynamicActivity activity;
	public DynamicPagerAdapter(DynamicActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return activity.fragments.get(index);
	}

}
