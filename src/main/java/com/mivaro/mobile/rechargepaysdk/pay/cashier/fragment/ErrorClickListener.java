/*
 * Closes the shared CustomDialog and then ends the payment with the ERROR status on click;
 * dismissDialog does nothing when no dialog was ever shown, so the click still ends the payment.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;

final class ErrorClickListener implements View.OnClickListener {
    final SdkSMSFragment fragment;

    ErrorClickListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ERROR);
    }

}
