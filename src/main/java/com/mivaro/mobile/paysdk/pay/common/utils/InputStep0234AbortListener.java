package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button action for code 0234 in showErrorDialogWithInput.
 */
final class InputStep0234AbortListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    InputStep0234AbortListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Closes the dialog first, then ends the pay session at step 0234.
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_0234);
    }
};
