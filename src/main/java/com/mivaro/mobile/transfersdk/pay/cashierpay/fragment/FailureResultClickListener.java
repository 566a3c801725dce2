/*
 * Dismisses the dialog and then ends the payment flow with PayResult.FAILURE through
 * ResultNavigator. Its body matches PayFailureClickListener's, so either gives the same outcome on
 * a failure button.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

/**
* 支付失败直接返回
*/
final class FailureResultClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    FailureResultClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        //返回
        ResultNavigator.finishWithResult(PayResult.FAILURE);
    }
}
