package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Retry button of the payment-failure dialog: asks for the password again.
 */
final class PayFailureRetryListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    PayFailureRetryListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        fragment.startPaymentInput();
    }
}
