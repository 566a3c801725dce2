/*
 * Click handler for the credit environment-risky dialog. It closes the dialog, then aborts the pay
 * session with the ENVIRONMENT_RISKY step, matching EnvironmentRiskyAbortListener on the regular
 * side.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of pay order navigation
 */

final class PayOrderNavListener implements View.OnClickListener{
    final PayDialogHelper helper;

    PayOrderNavListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ENVIRONMENT_RISKY);
    }
}
