/*
 * Dismisses the dialog and passes the stored message to CashierPayFragment.handleForgetPassword.
 * The string is fixed when the listener is built, so each dialog's button carries its own value.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class RetryCodeClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;
    final String message;

    RetryCodeClickListener(CashierPayFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // The stored error code picks which password reset is asked for.
        CashierPayFragment.handleForgetPassword(fragment, message);
    }
}
