package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for codes 0235 and 0236 in showErrorDialog: ends the pay session at that step.
 */
final class RetryClickListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    RetryClickListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_0235_0236);
    }
}
