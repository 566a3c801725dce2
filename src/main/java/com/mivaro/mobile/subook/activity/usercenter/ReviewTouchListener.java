/*
 * On any touch of the view, hides the review adapter's copy popup and returns false, so the touch
 * is not consumed and still scrolls or clicks as usual.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.MotionEvent;
import android.view.View;

final class ReviewTouchListener implements View.OnTouchListener {
    final BookReviewActivity activity;

    ReviewTouchListener(BookReviewActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.reviewAdapter.hideCopyPopup();
        return false;
    }
}
