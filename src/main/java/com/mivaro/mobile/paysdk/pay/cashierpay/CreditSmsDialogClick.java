/*
 * Dismiss handler for the credit SMS page's popup: it only closes the shared custom dialog and
 * leaves the pay session running.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * 信用验证短信页面，关闭弹出框监听
 */
final class CreditSmsDialogClick implements View.OnClickListener {

    final CreditSmsActivity activity;

    CreditSmsDialogClick(CreditSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }

}
