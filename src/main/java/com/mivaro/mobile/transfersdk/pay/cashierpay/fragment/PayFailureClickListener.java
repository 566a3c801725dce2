/*
 * Dismisses the dialog and then ends the payment flow with PayResult.FAILURE through
 * ResultNavigator. Because the dismiss comes first, the dialog is closed before the result is
 * delivered.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
 * 支付失败
 */
final class PayFailureClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    PayFailureClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        //返回
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
