/*
 * Click handler for the right button of the dialog that BindPhoneResponseHandler shows for long
 * failure messages; a click only dismisses the dialog.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * Listener for bind phone dialog
 */
final class BindPhoneDialogListener implements View.OnClickListener {

    final BindPhoneResponseHandler parentHandler;

    BindPhoneDialogListener(BindPhoneResponseHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
