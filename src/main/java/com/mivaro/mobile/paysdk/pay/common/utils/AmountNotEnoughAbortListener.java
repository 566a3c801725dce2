/*
 * Click handler for the regular dialog shown for code 0206. It closes the dialog, then aborts the
 * pay session with the AMOUNT_NOT_ENOUGH step. Code 0220 uses DismissOnlyListener instead and does
 * not abort.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of dialog navigation
 */

final class AmountNotEnoughAbortListener implements View.OnClickListener{
    final PayDialogHelper helper;

    AmountNotEnoughAbortListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.AMOUNT_NOT_ENOUGH);
    }
}
