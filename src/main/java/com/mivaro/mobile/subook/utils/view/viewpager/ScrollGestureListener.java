/*
 * Gesture listener for BaseViewPager that decides from scroll distances whether the pager or its
 * parent owns a drag.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BaseViewPager pager;

    ScrollGestureListener(BaseViewPager baseViewPager) {
        this.pager = baseViewPager;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float x, float y) {
        Log.i(BaseViewPager.TAG, "distanceX=" + x);
        Log.i(BaseViewPager.TAG, "distanceY=" + y);
        // A step at least as wide as it is tall keeps the parent from intercepting. A taller step
        // gives the drag back to the parent only when its vertical distance exceeds 10 pixels,
        // e.g. x 3, y 12 releases the parent while x 3, y 8 changes nothing.
        if (Math.abs(x) >= Math.abs(y)) {
            Log.i(BaseViewPager.TAG, "Math.abs(distanceX) >= Math.abs(distanceY)");
            this.pager.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            if (Math.abs(y) > 10.0f) {
                this.pager.getParent().requestDisallowInterceptTouchEvent(false);
                Log.i(BaseViewPager.TAG, "Math.abs(distanceX) < Math.abs(distanceY)");
            }
            return false;
        }
    }
}
