package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

final class SmsCheckBackListener implements View.OnClickListener {
    final SMSCheckActivity activity;
    SmsCheckBackListener(SMSCheckActivity smscheckactivity) {
        activity = smscheckactivity;
    }
    @Override
    public final void onClick(View view) {
        // The back button does not leave directly; it asks for confirmation first.
        activity.showExitDialog();
    }


}
