/*
 * Click listener confirming exit from the SMS check screen. It closes the shared CustomDialog and
 * then ends the pay session with the ABORT step, the same steps as the install screen's exit
 * listener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SmsCheckExitListener implements View.OnClickListener {
    final SMSCheckActivity activity;
    SmsCheckExitListener(SMSCheckActivity smsCheckActivity) {
        activity = smsCheckActivity;
    }
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }


}
