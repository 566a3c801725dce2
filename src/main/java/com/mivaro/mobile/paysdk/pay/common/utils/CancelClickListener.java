package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Left button of the default error dialog: ends the pay session as failed.
 */
final class CancelClickListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    CancelClickListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
    }
}
