/*
 * Sends a click on the attached view to the activity's onBackPressed, so the button acts like the
 * system back key.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
    final BookDetailWebActivity webActivity;

    WebBackClickListener(BookDetailWebActivity activity) {
        this.webActivity = activity;
    }

    public final void onClick(View view) {
        this.webActivity.onBackPressed();
    }
}
