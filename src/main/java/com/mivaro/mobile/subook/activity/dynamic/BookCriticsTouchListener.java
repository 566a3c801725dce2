/*
 * Closes any popup managed by criticsAdapter whenever the list is touched.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * 加载中时拦截列表的触摸事件
 */
final class BookCriticsTouchListener implements View.OnTouchListener {
    BookCriticsTouchListener(DynamicBookCriticsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // When dismissPopup returns true, the touch is consumed and does not reach the view's own
        // handling.
        return activity.criticsAdapter.dismissPopup();
    }

    final DynamicBookCriticsDetailActivity activity;
}
