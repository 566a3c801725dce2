/*
 * Touch listener that forwards every touch to the comment activity's adapter so it can dismiss its
 * popup; the adapter's return value decides whether the touch is consumed.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.MotionEvent;
import android.view.View;

final class BookCommentTouchListener implements View.OnTouchListener {
    final BookCommentActivity activity;

    BookCommentTouchListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return activity.commentAdapter.dismissPopup();
    }
}
