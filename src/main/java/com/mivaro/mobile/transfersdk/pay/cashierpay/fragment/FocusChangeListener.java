/*
 * Logs each focus change and, only when focus is gained, calls onFocusAcquired on the view.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.TransferPaySafeEditText;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final CashierPayFragment fragment;

    FocusChangeListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean isfocus) {
        AppLog.logDebugWithTag("CashierPayFragment", "mOnFocusChangeListener  isfocus=" + isfocus);
        // The view is cast to TransferPaySafeEditText. Attaching this listener to any other view
        // type throws ClassCastException when focus is gained, while losing focus only logs.
        if (isfocus) {
            ((TransferPaySafeEditText) view).onFocusAcquired(isfocus);
        }
    }
}
