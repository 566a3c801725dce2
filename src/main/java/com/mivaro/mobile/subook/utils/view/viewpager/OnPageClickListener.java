/*
 * Callback for a tap on a CycleViewPager page, given the page's HomeItem and the tapped view.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.view.View;

import com.mivaro.mobile.subook.book.HomeItem;

public interface OnPageClickListener {
    void onPageClick(HomeItem item, View view);
}
