/*
 * Confirm button of the dialog shown when setting the payment password fails. It closes the dialog
 * and then ends the pay flow with the SUCCESS step, the same step used on success.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SetPasswordDialogClickListener implements View.OnClickListener {

    final SetPasswordCallback parent;

    SetPasswordDialogClickListener(SetPasswordCallback param) {
        parent = param;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
    }

}
