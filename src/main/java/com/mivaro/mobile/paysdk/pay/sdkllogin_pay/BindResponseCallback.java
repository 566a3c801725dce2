/*
 * Handles the server reply to the bind request sent from LoginPayBindFragment's submit button. It
 * clears the loading tip, then ends the pay session on success. On failure it either toasts the
 * message or shows a one-button dialog that ends the session when confirmed.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class BindResponseCallback implements ResultCallback {
    final LoginPayBindFragment fragment;

    BindResponseCallback(LoginPayBindFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored and the constructor only delegates;
     * LoginPayBindFragment.onCreate uses this form.
     */
    BindResponseCallback(LoginPayBindFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onResult(Object result) {
        PayResponse response = (PayResponse) result;
        // The submit click showed this tip, so it is dismissed before either branch runs.
        FullScreenTip.getInstance().dismiss();
        if ("0000".equals(response.getResponseCode())) {
            ToastUtils.showToast("绑定成功");
            PayFlowHelper.abortPaySession(CashierStep.ABORT_CANCEL);
        } else {
            LoginPayBindFragment bindFragment = this.fragment;
            String message = response.getResponseMsg();

            String code = response.getResponseCode();
            // Only these five codes get the dialog, whose confirm button ends the session. Any
            // other failure code just toasts the message and leaves the bind page open, so the
            // user can submit again.
            if (!"0215".equals(code) && !"0217".equals(code) && !"PAY005".equals(code) && !"PAY003".equals(code) && !"EPPMBR_ERR0050".equals(code)) {
                ToastUtils.showToast(message);
            } else {
                DialogCloseListener closeListener = new DialogCloseListener(bindFragment);
                Bundle dialogArgs = new Bundle();
                CustomDialog.setRightButtonText(dialogArgs, "确认");
                CustomDialog.setContent(dialogArgs, message);
                CustomDialog.setRightListener(closeListener);
                CustomDialog.showDialog(bindFragment.getFragmentManager(), dialogArgs);
            }
        }

    }
}
