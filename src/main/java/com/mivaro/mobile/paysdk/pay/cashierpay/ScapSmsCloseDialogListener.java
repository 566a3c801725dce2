/*
 * Click handler that only dismisses the dialog shown through CustomDialog, leaving the payment
 * session running.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ScapSmsCloseDialogListener implements View.OnClickListener {
    final ScapSmsActivity activity;

    ScapSmsCloseDialogListener(ScapSmsActivity scapSmsActivity) {
        super();
        this.activity = scapSmsActivity;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }

}
