/*
 * Back-button handler for ScapInstallActivity; instead of leaving directly, it asks the activity
 * to show its exit dialog.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

final class ScapInstallBackClickListener implements android.view.View.OnClickListener {

    final ScapInstallActivity activity;
    
     ScapInstallBackClickListener(ScapInstallActivity scapinstallactivity) {
         super();
         activity = scapinstallactivity;
     }

    
    @Override
    public final void onClick(View view) {
        activity.showExitDialog();
    }
}
