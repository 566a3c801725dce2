/*
 * Cancel handler for ScapInstallActivity's exit dialog; it only closes the custom dialog, so the
 * user stays on the install screen.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class ScapInstallDismissClickListener implements android.view.View.OnClickListener {

    final ScapInstallActivity activity;
    
    ScapInstallDismissClickListener(ScapInstallActivity scapinstallactivity) {
        super();
        activity = scapinstallactivity;
    }

    
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
    }
}
