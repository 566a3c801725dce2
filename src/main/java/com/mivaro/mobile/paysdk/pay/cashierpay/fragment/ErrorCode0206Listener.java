package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for code 0206 (amount not enough): ends the pay session at that step.
 */
final class ErrorCode0206Listener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ErrorCode0206Listener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_0206);
    }
}
