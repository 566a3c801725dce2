package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Reset button for a locked password (0215/0217): opens the forgotten-password flow.
 */
final class LockedPwdForgetListener implements View.OnClickListener {
    final CashierPayFragment fragment;
    final String errorCode;

    LockedPwdForgetListener(CashierPayFragment fragment, String errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        fragment.forgetPassword(errorCode);
    }
}
