/*
 * Scroll view that records where each gesture went down and up, so it can compare horizontal with
 * vertical travel. At ACTION_UP, dispatchTouchEvent uses this comparison to set the parent's
 * disallow-intercept flag. onTouchEvent claims an up or cancel as handled when vertical travel is
 * larger.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * 1.判断用户垂直/水平方向的滑动,识别用户意图.
 * 1.1垂直滑动,scrollView需要上下滑动.
 * 1.2滑动拦截控制
 */
public class VerticalScrollView extends ScrollView {
    /**
     * Motion events
     */
    private int downX = 0;
    /**
     * Shared by both touch methods: the down point is written in dispatchTouchEvent and written
     * again in onTouchEvent when the event reaches it.
     */
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();
                upY = (int) ev.getY();
                // Horizontal travel at least as large as vertical sets disallow-intercept on the
                // parent; otherwise the flag is cleared. For example, 40 px across and 10 px down
                // sets it.
                ViewParent parent = getParent();
                if (parent != null) {
                    //横向滑动大于垂直滑动,允许事件穿透.
                    if (Math.abs(upX - downX) >= Math.abs(upY - downY))
                        parent.requestDisallowInterceptTouchEvent(true);
                    else
                        parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        new StringBuilder().append(getClass().getSimpleName()).append(" onTouchEvent ").append(ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();
                upY = (int) ev.getY();

                View parent = (View) this.getParent();
                if (parent != null) {
                    //垂直滑动大于横向滑动,消费事件.
                    if (Math.abs(upX - downX) < Math.abs(upY - downY)) {
                        // Super still processes the event so the scroll finishes, but true is
                        // returned whatever super reports.
                        super.onTouchEvent(ev);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
