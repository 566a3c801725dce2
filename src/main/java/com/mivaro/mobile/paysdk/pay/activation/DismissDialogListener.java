/*
 * Click handler for the left button of the leave-confirmation dialog: it only closes the dialog
 * and leaves the activation flow where it was.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {
    final EppActivateActivity activity;

    DismissDialogListener(EppActivateActivity eppActivateActivity) {
        activity = eppActivateActivity;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
