/*
 * Back-button handler for SMSCheckActivity; instead of leaving directly, it asks the activity to
 * show its exit dialog.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

final class SmsCheckBackClickListener implements android.view.View.OnClickListener {

    final SMSCheckActivity activity;
    
    SmsCheckBackClickListener(SMSCheckActivity smscheckactivity) {
        super();
        activity = smscheckactivity;
    }

    

    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }
}
