/*
 * Feeds a ViewPager from a list of fragments built by the caller, using FragmentStatePagerAdapter,
 * which may save the state of pages that are off screen and destroy their views.
 */
package com.mivaro.mobile.subook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 书城的fragment适配器
 */
public class BookStoreVPFragmetnAdapter extends FragmentStatePagerAdapter
{
    private ArrayList<Fragment> fragments;
    
    public BookStoreVPFragmetnAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        // The caller's list reference is kept rather than copied, so later edits to that list
        // change the page count.
        this.fragments = fragments;
    }
    
    @Override
    public int getCount()
    {
        return fragments.size();
    }
    
    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
