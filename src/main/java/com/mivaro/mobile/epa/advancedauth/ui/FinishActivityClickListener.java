/*
 * Click handler that finishes the AdvancedAuthActivity it was built with, so the click leaves the
 * whole authentication screen rather than one fragment.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    FinishActivityClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
