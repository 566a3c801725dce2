/*
 * Click handler for the A9001/A9002/A9009 dialog in showErrorDialogWithInput. It ends the pay
 * session at STEP_A900X before dismissing, the reverse of the order the other abort listeners use.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class InputStepA900xAbortListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    InputStepA900xAbortListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PayFlowHelper.abortPaySession(CashierStep.STEP_A900X);
        CustomDialog.dismissDialog();
    }
};
