package com.mivaro.mobile.subook.activity.readpage;

import android.content.res.Resources;
import android.widget.RatingBar;

import com.mivaro.mobile.subook.R;

final class CommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    CommentRatingListener(BookCommentActivity activity) {
        this.activity = activity;
    }

    final BookCommentActivity activity;

    @Override
    public final void onRatingChanged(RatingBar paramRatingBar, float paramFloat, boolean paramBoolean) {
        // The score text is updated only when the adapter's outside-touch handler returns false.
        if(!this.activity.commentAdapter.dismissPopup()) {
            Resources localResources = this.activity.getResources();
            Object[] arrayOfObject = new Object[1];
            // The rating is truncated to a whole number before formatting, so 3.5 shows as 3.
            arrayOfObject[0] = Integer.valueOf((int) this.activity.ratingBar.getRating());
            String str = localResources.getString(R.string.comment_rating_score, arrayOfObject);
            this.activity.scoreView.setText(str);
        }
    }
}
