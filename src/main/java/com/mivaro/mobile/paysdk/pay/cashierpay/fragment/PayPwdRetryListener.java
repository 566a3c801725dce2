package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Re-enter button for a wrong password (0214/0216): empties the input and asks again.
 */
final class PayPwdRetryListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    PayPwdRetryListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        fragment.amountEditText.setText("");
        fragment.startPaymentInput();
    }
}
