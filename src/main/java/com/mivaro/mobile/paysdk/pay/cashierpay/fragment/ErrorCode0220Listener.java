package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for code 0220: only closes the dialog.
 */
final class ErrorCode0220Listener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ErrorCode0220Listener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
