/*
 * Dialog button handler that closes the hint dialog, then has FaceIdManager2 send its finish
 * broadcast with this activity as the context. It starts nothing itself.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.faceid.FaceIdManager2;

final class FaceIdStartClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    FaceIdStartClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
        FaceIdManager2.INSTANCE.sendFinishBroadcast(this.activity);
    }
}
