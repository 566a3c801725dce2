/*
 * Sends the back control's click to the SMS activity's exit-confirmation dialog, the same one the
 * back key opens.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier;

import android.view.View;

final class SmsCheckClickListener implements View.OnClickListener {
    final SMSCheckActivity activity;

    SmsCheckClickListener(SMSCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showExitDialog();
    }
}
