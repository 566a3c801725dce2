/*
 * Click listener that forwards a tap to SingleBookExcerptActivity's onBackPressed, so the view
 * behaves the same as the system back key.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SingleBookExcerptActivity activity;

    BackClickListener(SingleBookExcerptActivity singleBookExcerptActivity) {
        super();
        this.activity = singleBookExcerptActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
