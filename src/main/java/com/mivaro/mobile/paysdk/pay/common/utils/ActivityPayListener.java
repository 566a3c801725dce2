/*
 * Click handler for the Repay button of the regular fallback error dialog: it closes the dialog,
 * then starts the pay entry again on the helper's activity with the helper's error code.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener that restarts the pay entry
 */
final class ActivityPayListener implements View.OnClickListener{
    final PayDialogHelper helper;

    ActivityPayListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.startPayEntry(helper.activityRef.get(), helper.errorCode);
    }
}
