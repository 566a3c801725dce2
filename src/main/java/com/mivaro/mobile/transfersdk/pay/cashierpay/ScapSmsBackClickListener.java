/*
 * Back-button handler for ScapSmsActivity; instead of leaving directly, it asks the activity to
 * show its exit dialog.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

final class ScapSmsBackClickListener implements android.view.View.OnClickListener {

    final ScapSmsActivity activity;
    
    ScapSmsBackClickListener(ScapSmsActivity scapsmsactivity) {
        super();
        activity = scapsmsactivity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }
}
