/*
 * Confirm handler for the credit SMS exit prompt: it dismisses the shared custom dialog and then
 * aborts the pay session with CLOSE.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 信用验证短信页面，确认关闭收银台的点击监听
 */
final class CreditSmsConfirmClick implements View.OnClickListener {

    final CreditSmsActivity activity;

    CreditSmsConfirmClick(CreditSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This is the same dismiss-then-abort order as CashierCloseClick.
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.CLOSE);
    }

}
