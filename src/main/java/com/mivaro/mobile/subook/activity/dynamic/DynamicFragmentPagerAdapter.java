/*
 * Serves the pages of DynamicFragment straight from its fragments list, so page count and order
 * follow that list; FragmentStatePagerAdapter may destroy off-screen pages and keep only their
 * saved state.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

// DynamicFragment 的 ViewPager 适配器
public class DynamicFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public DynamicFragmentPagerAdapter(DynamicFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }
    
    final DynamicFragment fragment;
    
    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }
}
