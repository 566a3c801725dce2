/*
 * Click handler for the confirm button of the bind-failure dialog raised by BindResponseCallback;
 * it closes the dialog first and then ends the pay session with ABORT_CANCEL.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class DialogCloseListener implements View.OnClickListener {
    final LoginPayBindFragment fragment;

    DialogCloseListener(LoginPayBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayFlowHelper.abortPaySession(CashierStep.ABORT_CANCEL);
    }
}
