/*
 * Click listener for the ScapSms screen's back control; it opens that activity's exit confirmation
 * dialog rather than closing the screen directly.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

final class ScapSmsBackListener implements View.OnClickListener {
    final ScapSmsActivity activity;
    ScapSmsBackListener(ScapSmsActivity scapSmsActivity) {
        activity = scapSmsActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }


}
