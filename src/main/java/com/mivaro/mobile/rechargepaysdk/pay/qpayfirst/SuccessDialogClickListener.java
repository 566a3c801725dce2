/*
 * Button handler for the non-cancelable sign-pay dialog built for code 0234: it closes the dialog
 * and ends the payment with SUCCESS.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class SuccessDialogClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    SuccessDialogClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        // Dismisses before finishing, the same order as the other dialog listeners.
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.SUCCESS);
    }
}
