/*
 * Click handler for the Leave button of the regular order-expired dialog. It closes the dialog
 * first, then aborts the pay session with the FAILED step.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of dialog navigation
 */

final class NavigateListener implements View.OnClickListener{
    final PayDialogHelper helper;

    NavigateListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
    }
}
