/*
 * Dismisses MainActivity's bookshelf guide overlay on tap and drops its background drawable. It
 * then records that the first bookshelf visit is done and offers the big-ad dialog.
 */
package com.mivaro.mobile.subook.activity;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    final MainActivity activity;

    GuideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.guideImage.setBackgroundDrawable(null);
        activity.guideImage.setVisibility(View.GONE);
        activity.userManager.markFirstToBookshelfFragment();
        activity.showBigAdDialog();
    }
}
