/*
 * ViewPager whose touch paging can be switched off: once lockScroll is called it neither
 * intercepts nor handles touch events, so swipes pass through while setCurrentItem still changes
 * pages from code. Its scrollTo and setCurrentItem overrides only call the ViewPager versions.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollLocked = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The class has no method that clears the lock.
     */
    public final void lockScroll() {
        this.scrollLocked = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.scrollLocked ? false : super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.scrollLocked ? false : super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
