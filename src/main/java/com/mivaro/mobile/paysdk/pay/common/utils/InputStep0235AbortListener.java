/*
 * Click handler for the 0235/0236 dialog in showErrorDialogWithInput: it dismisses the dialog,
 * then ends the pay session at STEP_0235_0236.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class InputStep0235AbortListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    InputStep0235AbortListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_0235_0236);
    }
};
