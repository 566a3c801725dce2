/*
 * Left-button click handler for the failure dialog raised by SetPasswordResponseHandler; it
 * dismisses the dialog and then ends the flow through ResultNavigator with PayResult.SUCCESS.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Listener for set password dialog
 */
final class SetPasswordDialogListener implements View.OnClickListener {

    final SetPasswordResponseHandler parentHandler;

    SetPasswordDialogListener(SetPasswordResponseHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }
}
