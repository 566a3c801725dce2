package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Cancel button of the payment-failure dialog: ends the pay session as failed.
 */
final class PayFailureCancelListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    PayFailureCancelListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
    }
}
