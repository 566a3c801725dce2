package com.mivaro.mobile.epa.advancedauth.ui;

import android.view.View;

import com.mivaro.mobile.epa.advancedauth.View.MyHintDialog;

/**
 * Only closes the format error dialog; no retake is started.
 */
final class FormatErrorDismissListener implements View.OnClickListener {

    FormatErrorDismissListener(LatestAdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyHintDialog.dismiss();
    }

    final LatestAdvancedAuthActivity activity;
}
