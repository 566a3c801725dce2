/*
 * Click listener for the SMS check screen's back control; it opens SMSCheckActivity's exit
 * confirmation dialog instead of leaving right away.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

final class SmsCheckBackListener implements View.OnClickListener {
    final SMSCheckActivity activity;
    SmsCheckBackListener(SMSCheckActivity smsCheckActivity) {
        activity = smsCheckActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }


}
