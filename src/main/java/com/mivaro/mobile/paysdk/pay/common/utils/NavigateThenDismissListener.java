/*
 * Click handler for the balance-shortage dialog (gift card, fortune and card codes). It aborts the
 * pay session as FAILED before closing the dialog, so the abort runs while the dialog is still
 * shown.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of navigate then dismiss
 */

final class NavigateThenDismissListener implements View.OnClickListener{
    final PayDialogHelper helper;

    NavigateThenDismissListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
        CustomDialog.dismissDialog();
    }
}
