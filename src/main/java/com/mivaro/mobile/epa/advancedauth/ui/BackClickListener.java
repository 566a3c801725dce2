/*
 * Routes a click on the attached view to the held activity's onBackPressed, so the view acts like
 * the system back key.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    BackClickListener(AdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    final AdvancedAuthActivity activity;
}
