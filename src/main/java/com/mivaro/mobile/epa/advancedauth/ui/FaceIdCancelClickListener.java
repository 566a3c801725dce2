package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.faceid.FaceIdManager2;

/**
 * Dialog button that closes the hint and starts the liveness check again via FaceIdManager2.
 */
final class FaceIdCancelClickListener implements View.OnClickListener {
    final AdvancedAuthActivity activity;

    FaceIdCancelClickListener(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        MyHintDialog.dismissDialog();
        FaceIdManager2.INSTANCE.finishLiveness();
    }
}
