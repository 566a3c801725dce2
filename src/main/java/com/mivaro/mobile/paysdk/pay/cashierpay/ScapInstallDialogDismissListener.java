/*
 * Click listener for the install screen's exit dialog that only closes the dialog through
 * CustomDialog's static dismissDialog, leaving the pay session running.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ScapInstallDialogDismissListener implements View.OnClickListener {
    final ScapInstallActivity activity;
    ScapInstallDialogDismissListener(ScapInstallActivity scapInstallActivity) {
        activity = scapInstallActivity;
    }
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }


}
