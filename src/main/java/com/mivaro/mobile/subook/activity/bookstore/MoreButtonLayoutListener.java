/*
 * A pre-draw callback that, once the intro has been measured, decides whether to show the "more"
 * control with a down arrow. It then calls finishIntroMeasure so the decision is taken once.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivaro.mobile.subook.R;

/**
 * Shows the "more" button when the intro text is truncated.
 */
final class MoreButtonLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final BookDetailActivity activity;

    MoreButtonLayoutListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onPreDraw() {
        // While introNeedsMeasure is set, nothing is decided and returning true lets the frame
        // draw.
        if (this.activity.introNeedsMeasure) {
            return true;
        }
        if (BookDetailActivity.isTextTruncated(this.activity.introShortText, this.activity.introLongText)) {
            this.activity.moreText.setVisibility(View.VISIBLE);
            this.activity.showMoreButton();
            this.activity.moreText.setText(this.activity.getString(R.string.bookstore_category_detail_more));
            Drawable arrow = this.activity.getResources().getDrawable(R.drawable.bookstore_arrow_down);
            // setCompoundDrawables draws nothing without bounds, so the arrow is given its minimum
            // size and placed to the right of the text.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            this.activity.moreText.setCompoundDrawables(null, null, arrow, null);
        } else {
            this.activity.moreText.setVisibility(View.GONE);
        }
        // We don't need to measure it any more.
        this.activity.finishIntroMeasure();
        return true;
    }

}
