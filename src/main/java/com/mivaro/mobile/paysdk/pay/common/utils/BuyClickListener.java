package com.mivaro.mobile.paysdk.pay.common.utils;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

/**
 * Button for code 0234 in showErrorDialog: ends the pay session at step 0234.
 */
final class BuyClickListener implements View.OnClickListener {
    final ErrorDialogHelper owner;

    BuyClickListener(ErrorDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.STEP_0234);
    }
}
