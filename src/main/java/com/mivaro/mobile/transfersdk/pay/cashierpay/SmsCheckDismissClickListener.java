/*
 * Cancel handler for SMSCheckActivity's exit dialog; it only closes the custom dialog, and the
 * user stays on the check screen.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class SmsCheckDismissClickListener implements android.view.View.OnClickListener {

    final SMSCheckActivity activity;
    
    SmsCheckDismissClickListener(SMSCheckActivity smscheckactivity) {
        super();
        activity = smscheckactivity;
    }

    
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
