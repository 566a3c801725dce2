/*
 * Confirm handler for ScapInstallActivity's exit dialog: it closes the custom dialog and then ends
 * the pay flow with PayResult.ABORT.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ScapInstallAbortClickListener implements android.view.View.OnClickListener {

    final ScapInstallActivity activity;
    
   ScapInstallAbortClickListener(ScapInstallActivity scapinstallactivity) {
       super();
       activity = scapinstallactivity;
   }

    
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
