/*
 * Click listener confirming exit from the install screen. It closes the open CustomDialog and then
 * ends the pay session with the ABORT step.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class ScapInstallExitListener implements View.OnClickListener {
    final ScapInstallActivity activity;
    ScapInstallExitListener(ScapInstallActivity scapInstallActivity) {
        activity = scapInstallActivity;
    }
    @Override
    public final void onClick(View view) {
        CustomDialog.dismissDialog();
        // Ending the session comes after the dismissal, so the shared dialog is already closed
        // when the flow stops.
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }


}
