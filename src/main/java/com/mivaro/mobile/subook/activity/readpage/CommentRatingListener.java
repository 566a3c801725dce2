/*
 * Refreshes the comment score label when the rating changes, unless that change only served to
 * close an open adapter popup.
 */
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
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if(!this.activity.commentAdapter.dismissPopup()) {
            Resources resources = this.activity.getResources();
            Object[] formatArgs = new Object[1];
            // Reads the activity's rating bar rather than the rating argument, and truncates it:
            // 4.5 stars shows as 4.
            formatArgs[0] = Integer.valueOf((int) this.activity.ratingBar.getRating());
            String scoreText = resources.getString(R.string.comment_rating_score, formatArgs);
            this.activity.scoreView.setText(scoreText);
        }
    }
}
