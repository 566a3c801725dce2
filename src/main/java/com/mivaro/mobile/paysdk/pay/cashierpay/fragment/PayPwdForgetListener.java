package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Forgotten-password button for a wrong password (0214/0216): opens the forgotten-password flow.
 */
final class PayPwdForgetListener implements View.OnClickListener {
    final CashierPayFragment fragment;
    final String errorCode;

    PayPwdForgetListener(CashierPayFragment fragment, String errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        fragment.forgetPassword(errorCode);
    }
}
