/*
 * Button handler for the dialog that ScapSmsCheckCallback shows on a failed check; a click on any
 * view ends the pay flow with PayResult.FAILURE.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

 final class ScapSmsFailureClickListener implements android.view.View.OnClickListener {

    final ScapSmsCheckCallback callback;

    ScapSmsFailureClickListener(ScapSmsCheckCallback scapsmscheckcallback) {
        super();
        callback = scapsmscheckcallback;
    }

    
    @Override
    public final void onClick(View view) {
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
