/*
 * Handles the button on the long-error dialog raised after a failed SMS code check: a click only
 * dismisses the shared dialog.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ErrorDialogClickListener implements View.OnClickListener {

    final SmsCodeVerifyCallback parent;

    ErrorDialogClickListener(SmsCodeVerifyCallback verifyCallback) {
        parent = verifyCallback;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }

}
