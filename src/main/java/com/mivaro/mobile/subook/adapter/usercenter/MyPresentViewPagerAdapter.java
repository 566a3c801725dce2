/*
 * ViewPager adapter over a list of views, where each page's view is both what is added to the
 * pager and the key that identifies the page.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyPresentViewPagerAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<View>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs each destroyed position at error level; the casts here and in instantiateItem
        // require the container to be a ViewPager, or they throw ClassCastException.
        Log.e("destroyItem", position + "");
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

}
