/*
 * Ends the payment flow with PayResult.ABORT through ResultNavigator. Unlike AbortClickListener,
 * it does not call CustomDialog.dismissDialog first.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
 * 中断支付点击
 */
final class AbortOnlyClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    AbortOnlyClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        //返回
        ResultNavigator.finishWithResult(PayResult.ABORT);
    }
}
