package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for codes A9001, A9002 and A9009 in showErrorDialog: a balance is not enough, the session ends.
 */
final class StepA900xAbortListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    StepA900xAbortListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_A900X);
    }
}
