/*
 * Dialog button handler that ScapActivateCallback uses when the certificate import fails; a click
 * on any view ends the pay flow with PayResult.FAILURE.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ScapActivateFailureClickListener implements android.view.View.OnClickListener {

    final ScapActivateCallback owner;
    
    ScapActivateFailureClickListener(ScapActivateCallback scapactivatecallback) {
        super();
        owner = scapactivatecallback;
    }

    
    @Override
    public final void onClick(View view) {
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
