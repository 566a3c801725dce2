/*
 * Left-button handler of the two-button dialog shown for any sign-pay error code not handled by
 * name: it closes the dialog and ends the payment with FAILURE.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class FailureDialogClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    FailureDialogClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.FAILURE);
    }
}
