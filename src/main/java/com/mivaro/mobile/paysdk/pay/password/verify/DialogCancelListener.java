/*
 * Click handler for the confirm button of the success dialog that ResetFlowCallback shows. It
 * closes the dialog and ends the pay session with the ABORT step.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class DialogCancelListener implements View.OnClickListener {
    final PwdResetFlow flow;

    DialogCancelListener(PwdResetFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }
}
