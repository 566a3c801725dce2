/*
 * Right-button click handler for the dialog that SmsValidateResponseHandler shows for failure
 * messages over 15 characters; a click only dismisses the dialog.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Listener for sms validate dialog
 */
final class SmsValidateDialogListener implements View.OnClickListener {

    final SmsValidateResponseHandler parentHandler;

    SmsValidateDialogListener(SmsValidateResponseHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
