/*
 * Click listener bound to a base fragment; it writes a debug log entry and takes no other action.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class InterceptClickListener implements View.OnClickListener {

    final NewTransferBaseFragment fragment;

    InterceptClickListener(NewTransferBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // only logs; the click is consumed here
        AppLog.logDebug("onClick intercepted");
    }
}
