/*
 * Confirm handler for ScapSmsActivity's exit dialog: it closes the custom dialog and then ends the
 * pay flow with PayResult.ABORT.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ScapSmsAbortClickListener implements android.view.View.OnClickListener {

    final ScapSmsActivity activity;

     ScapSmsAbortClickListener(ScapSmsActivity scapsmsactivity) {
         super();
         activity = scapsmsactivity;
     }

    
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
