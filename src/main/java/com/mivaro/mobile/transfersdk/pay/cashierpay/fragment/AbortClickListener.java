/*
 * Closes the current CustomDialog and then ends the payment flow with PayResult.ABORT through
 * ResultNavigator. The dismiss comes first, so the dialog is already gone when the result is sent.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
 * 中断支付点击
 */
final class AbortClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    AbortClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
