package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
 * 重新发起点击事件
 */
final class ResubmitClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;
    final String message;

    ResubmitClickListener(CashierPayFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        // The error code passed in picks which password reset is asked for.
        CashierPayFragment.handleForgetPassword(fragment, message);
    }
}
