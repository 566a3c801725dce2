/*
 * Right-button handler of the SMS exit dialog. It closes the dialog first, then ends the whole
 * payment flow with PayStatus.ABORT through PayNavigator.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class SmsDialogAbortListener implements View.OnClickListener {
    final SMSCheckActivity activity;

    SmsDialogAbortListener(SMSCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        PayNavigator.finishPayment(PayStatus.ABORT);
    }
}
