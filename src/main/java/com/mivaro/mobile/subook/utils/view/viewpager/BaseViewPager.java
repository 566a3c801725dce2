/*
 * ViewPager that keeps horizontal drags from its parent: each touch event first asks the parent
 * not to intercept, then feeds a GestureDetector whose ScrollGestureListener hands mostly vertical
 * drags back to the parent. Whether the pager itself intercepts follows the isIntercept flag,
 * which starts true and which enableIntercept sets to true.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {
    static String TAG = BaseViewPager.class.getSimpleName();
    private boolean isIntercept = true;
    private GestureDetector mGestureDetector;

    public BaseViewPager(Context context) {
        super(context);
        setFadingEdgeLength(0);
        this.mGestureDetector = new GestureDetector(new ScrollGestureListener(this));
    }

    public BaseViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mGestureDetector = new GestureDetector(new ScrollGestureListener(this));
        setFadingEdgeLength(0);
    }

    public final void enableIntercept() {
        this.isIntercept = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Log.i(TAG, "dispatchTouchEvent");
        // Asked on every event, so the parent cannot take a drag before the gesture listener has
        // judged its direction.
        getParent().requestDisallowInterceptTouchEvent(true);
        this.mGestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With the flag off the pager never intercepts, leaving touches to its children.
        return this.isIntercept ? super.onInterceptTouchEvent(motionEvent) : false;
    }
}
