/*
 * Confirm-button handler that dismisses the hint dialog and does nothing else; the activity's
 * state and fragment stack stay unchanged.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class HintConfirmClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    HintConfirmClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
    }
}
