/*
 * Dismisses the dialog and then ends the payment flow with PayResult.ERROR through
 * ResultNavigator. Because the dismiss comes first, the dialog is gone before the result is
 * delivered.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
 * 支付异常
 */
final class ErrorClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ErrorClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.ERROR);
    }
}
