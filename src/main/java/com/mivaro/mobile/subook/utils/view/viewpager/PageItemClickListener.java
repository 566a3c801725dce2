/*
 * Click listener set on CycleViewPager pages that passes the tap on to the page click listener
 * with the banner item at currentPosition - 1, so in loop mode page 1 maps to item 0.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.view.View;

final class PageItemClickListener implements View.OnClickListener {
    final CyclePagerAdapter adapter;

    PageItemClickListener(CyclePagerAdapter cyclePagerAdapter) {
        this.adapter = cyclePagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.cycleViewPager.pageClickListener.onPageClick(this.adapter.cycleViewPager.bannerItems.get(this.adapter.cycleViewPager.currentPosition - 1), view);
    }
}
