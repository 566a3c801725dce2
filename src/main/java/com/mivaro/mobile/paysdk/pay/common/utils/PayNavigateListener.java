/*
 * Click handler for the Leave button of the regular fallback error dialog. It closes the dialog
 * first, then aborts the pay session with the FAILED step.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of pay navigation
 */

final class PayNavigateListener implements View.OnClickListener{
    final PayDialogHelper helper;

    PayNavigateListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
    }
}
