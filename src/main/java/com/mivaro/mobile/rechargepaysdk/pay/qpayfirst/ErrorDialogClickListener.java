/*
 * Button handler for the non-cancelable sign-pay dialogs built for codes 0235 and 0236: it closes
 * the dialog and ends the payment with ERROR.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class ErrorDialogClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    ErrorDialogClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ERROR);
    }
}
