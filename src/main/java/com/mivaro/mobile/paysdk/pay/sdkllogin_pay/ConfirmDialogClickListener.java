/*
 * Closes the shared dialog and ends the whole pay session when the user presses the dialog's
 * confirm button.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 确认按钮
 */
final class ConfirmDialogClickListener implements View.OnClickListener {
    final SdkLoginBaseFragment fragment;
    ConfirmDialogClickListener(SdkLoginBaseFragment sdkLoginBaseFragment) {
        fragment = sdkLoginBaseFragment;
    }
    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        // The ABORT step ends the session outright instead of returning the user to the input they
        // were on.
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }
}
