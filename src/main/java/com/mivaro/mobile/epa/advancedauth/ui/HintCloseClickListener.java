/*
 * Click handler that only dismisses the hint dialog through MyHintDialog's static call, leaving
 * the activity and its fragments as they are.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;

final class HintCloseClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    HintCloseClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
    }
}
