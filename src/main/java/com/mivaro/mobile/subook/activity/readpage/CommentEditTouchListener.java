/*
 * Lets the adapter close any open popup on a touch of the comment edit box, consuming the touch
 * only when dismissPopup returns true.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.MotionEvent;
import android.view.View;

final class CommentEditTouchListener implements View.OnTouchListener {
    CommentEditTouchListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    final BookCommentActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.activity.commentAdapter.dismissPopup();
    }
}
