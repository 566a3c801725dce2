/*
 * Handles the SCAP SMS verification response. Code "0000" moves the pay session on with the NEXT
 * step. Any other code shows the server message in a confirm dialog whose button aborts with
 * RETRY. A null response only shows a network-error toast and leaves the page open.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.view.ConfirmInfoDialog;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Scap短信校验响应回调
 */
final class ScapVerifyCallback implements ResultCallback {

    final ScapSmsFragment fragment;

    ScapVerifyCallback(ScapSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        // The loading tip is dismissed before the availability check, so it does not stay up when
        // the result is discarded.
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }

        if (response == null) {
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.NETWORK_ERROR));
        } else {
            response.getData();
            if ("0000".equals(response.getResponseCode())) {
                PayFlowHelper.abortPaySession(CashierStep.NEXT);
            } else {
                // 失败时弹窗提示
                ConfirmInfoDialog.setButtonListener(new ScapVerifyConfirmClick(this));
                // The button listener is installed before the message is set and the dialog is
                // shown, so the button is wired when the dialog appears.
                ConfirmInfoDialog.setMessageAndButton(ResourceHelper.getStringById(PayStringRes.CONFIRM_TEXT),
                        response.getResponseMsg());
                ConfirmInfoDialog.showDialog(fragment.getFragmentManager());
            }
        }
    }

}
