package com.mivaro.mobile.subook.activity.bookstore;

import android.support.v4.view.ViewPager;

/**
 * Keeps the home tab bar in step with the pager. Only page selection matters here.
 */
final class BookHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final BookStoreHomeFragment fragment;

    private BookHomePageChangeListener(BookStoreHomeFragment paramBookStoreHomeFragment) {
        this.fragment = paramBookStoreHomeFragment;
    }

    BookHomePageChangeListener(BookStoreHomeFragment paramBookStoreHomeFragment, byte paramByte) {
        this(paramBookStoreHomeFragment);
    }

    public final void onPageScrollStateChanged(int paramInt) {
    }

    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public final void onPageSelected(int paramInt) {
        // The fragment is told about the selection first, and then the tab styles are updated for
        // the new index.
        this.fragment.moveIndicator(paramInt);
        this.fragment.updateTabStyles(paramInt);
    }
}
