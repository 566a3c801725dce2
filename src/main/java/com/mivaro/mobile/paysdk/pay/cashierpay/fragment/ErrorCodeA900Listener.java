package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for codes A9001, A9002 and A9009 (balance not enough): ends the pay session.
 */
final class ErrorCodeA900Listener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ErrorCodeA900Listener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_A900X);
    }
}
