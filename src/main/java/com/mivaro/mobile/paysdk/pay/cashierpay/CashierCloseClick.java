/*
 * Click handler that closes the cashier: it dismisses the shared custom dialog and then ends the
 * pay session with the CLOSE step.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 关闭收银台点击监听器
 */
final class CashierCloseClick implements View.OnClickListener {

    final CashierPrepareActivity activity;

    CashierCloseClick(CashierPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the abort call, through a static method, so no dialog
        // instance is needed.
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.CLOSE);
    }

}
