/*
 * Lets the adapter close any open popup on a touch of the comment panel, consuming the touch only
 * when dismissPopup returns true.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.MotionEvent;
import android.view.View;

final class CommentPanelTouchListener implements View.OnTouchListener {
    CommentPanelTouchListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    final BookCommentActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.activity.commentAdapter.dismissPopup();
    }
}
