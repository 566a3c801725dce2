/*
 * Dismisses the dialog and then ends the payment flow with PayResult.SUCCESS through
 * ResultNavigator. Because the dismiss comes first, no dialog remains open when the success result
 * is delivered.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
 * 支付成功
 */
final class SuccessClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    SuccessClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }
}
