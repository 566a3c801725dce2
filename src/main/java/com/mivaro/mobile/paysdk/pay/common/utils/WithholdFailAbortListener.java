/*
 * Click handler for the regular dialog shown for codes 0235 and 0236. It closes the dialog, then
 * aborts the pay session with the WITHHOLD_FAIL step for both codes.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of dialog navigation
 */
final class WithholdFailAbortListener implements View.OnClickListener{
    final PayDialogHelper helper;

    WithholdFailAbortListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.WITHHOLD_FAIL);
    }
}
