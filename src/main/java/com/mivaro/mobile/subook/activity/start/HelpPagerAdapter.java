/*
 * Supplies a ViewPager with the prepared pages held in the help activity's guideViews list; the
 * page count, added views and removed views all come from that list, so its contents must not
 * change without notifying the adapter.
 */
package com.mivaro.mobile.subook.activity.start;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class HelpPagerAdapter extends PagerAdapter {

    final UserHelpActivity activity;

    public HelpPagerAdapter(final UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public final int getCount() {
        return activity.guideViews.size();
    }

    /**
     * Removes the view at the same list position, so the list order must match what
     * instantiateItem added.
     */
    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView(activity.guideViews.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(activity.guideViews.get(position));
        return activity.guideViews.get(position);
    }
}
