/*
 * Click handler for the button of the long-error dialog shown by BindPhoneCallback; it only closes
 * the dialog so the user can try binding again.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ErrorDialogListener implements View.OnClickListener {
    final BindPhoneCallback callback;

    ErrorDialogListener(BindPhoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
