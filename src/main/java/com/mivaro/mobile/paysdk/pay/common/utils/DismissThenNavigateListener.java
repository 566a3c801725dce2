/*
 * Click handler for the fallback credit error dialog. It aborts the pay session as FAILED first
 * and closes the dialog only afterwards, the reverse of the listeners here that dismiss before
 * aborting.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * click listener of navigate then dismiss
 */

final class DismissThenNavigateListener implements View.OnClickListener{
    final PayDialogHelper helper;

    DismissThenNavigateListener(PayDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        PayFlowHelper.abortPaySession(CashierStep.FAILED);
        CustomDialog.dismissDialog();
    }
}
