/*
 * Click handler for the regular error dialog shown for code 0234. It closes the dialog, then
 * aborts the pay session with the ENVIRONMENT_RISKY step rather than the FAILED step used by the
 * navigate listeners.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of navigate
 */

final class EnvironmentRiskyAbortListener implements View.OnClickListener{
    final PayDialogHelper helper;

    EnvironmentRiskyAbortListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ENVIRONMENT_RISKY);
    }
}
