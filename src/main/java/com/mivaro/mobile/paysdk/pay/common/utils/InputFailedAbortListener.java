package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button of the default dialog in showErrorDialogWithInput: ends the pay session as failed.
 */
final class InputFailedAbortListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    InputFailedAbortListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
    }
}
