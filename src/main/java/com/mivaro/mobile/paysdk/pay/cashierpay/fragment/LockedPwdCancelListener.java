package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Cancel button for a locked password (0215/0217): ends the pay session as aborted.
 */
final class LockedPwdCancelListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    LockedPwdCancelListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }
}
