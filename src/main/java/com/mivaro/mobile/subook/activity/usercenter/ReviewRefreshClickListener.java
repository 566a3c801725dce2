/*
 * Starts a ReviewLoadTask for page + 1 on each tap, without checking isLoading or pageCount.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

final class ReviewRefreshClickListener implements View.OnClickListener {
    final BookReviewActivity activity;

    ReviewRefreshClickListener(BookReviewActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        new ReviewLoadTask(activity, (byte) 0).execute();
    }
}
