/*
 * Updates the book-end screen's rating message when the rating bar changes, mapping each whole
 * star count to its own string resource and reporting a click statistic first.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.RatingBar;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BookOverRatingListener implements RatingBar.OnRatingBarChangeListener {
    BookOverRatingListener(BookOverActivity activity) {
        this.activity = activity;
    }

    final BookOverActivity activity;

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Runs on every change, including ones not made by the user, before the message is picked.
        LayoutStatsUtils.reportClickNumber("", "202101", "");

        // The cast drops any fraction, so a rating of 3.5 shows the level-3 text. A value outside
        // 0 to 5 falls to default and leaves the previous message shown.
        switch ((int) rating) {
            case 0:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_hint_rate));
                break;
            case 1:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_rate_level_1));
                break;
            case 2:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_rate_level_2));
                break;
            case 3:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_rate_level_3));
                break;
            case 4:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_rate_level_4));
                break;
            case 5:
                this.activity.rateMsgView.setText(this.activity.getResources().getString(R.string.msg_rate_level_5));
                break;
            default:
                break;
        }
    }
}
