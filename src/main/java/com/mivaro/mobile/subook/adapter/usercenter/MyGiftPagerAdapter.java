/*
 * Two-page fragment pager that returns the first constructor fragment at position 0 and the second
 * at any other position, and has TreasureBoxFragment pages rebuilt when the data set changes.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.mobile.subook.activity.usercenter.fragment.TreasureBoxFragment;

public class MyGiftPagerAdapter extends FragmentPagerAdapter {
    private Fragment firstFragment;
    private Fragment secondFragment;

    protected MyGiftPagerAdapter(FragmentManager fm, Fragment firstFragment, Fragment secondFragment) {
        super(fm);
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return firstFragment;
        }
        return secondFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager this page is gone, so on notifyDataSetChanged it
        // destroys and re-creates the page; other fragments keep the default unchanged position.
        if (object instanceof TreasureBoxFragment) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


}
