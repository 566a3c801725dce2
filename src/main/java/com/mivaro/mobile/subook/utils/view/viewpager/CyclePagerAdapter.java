/*
 * PagerAdapter that takes CycleViewPager's pages straight from its imageViews list: it adds the
 * view for a position to the container and removes it when the pager destroys that item. Each view
 * is its own page key, and POSITION_NONE makes the pager rebuild every page after
 * notifyDataSetChanged.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class CyclePagerAdapter extends PagerAdapter {
    final CycleViewPager cycleViewPager;

    private CyclePagerAdapter(CycleViewPager cycleViewPager) {
        this.cycleViewPager = cycleViewPager;
    }

    /**
     * The byte argument is ignored; CycleViewPager uses this constructor to reach the private one.
     */
    CyclePagerAdapter(CycleViewPager cycleViewPager, byte b) {
        this(cycleViewPager);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.cycleViewPager.imageViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ImageView imageView = this.cycleViewPager.imageViews.get(position);
        // The listener is set only when setData received a page click listener; the click reads
        // the current position when it happens, not this page's position.
        if (this.cycleViewPager.pageClickListener != null) {
            imageView.setOnClickListener(new PageItemClickListener(this));
        }
        viewGroup.addView(imageView);
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
