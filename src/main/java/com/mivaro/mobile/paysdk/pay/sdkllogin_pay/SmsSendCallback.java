/*
 * Handles the reply to the SMS resend request from LoginPayBindFragment. It dismisses the loading
 * tip, then starts the send button's countdown on code "0000" and otherwise toasts the server
 * message.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * LoginPayBindFragment的重新获取短信码的callback
 **/
final class SmsSendCallback implements ResultCallback {
    final LoginPayBindFragment fragment;

    SmsSendCallback(LoginPayBindFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; this is the form LoginPayBindFragment.onCreate calls.
     */
    SmsSendCallback(LoginPayBindFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onResult(Object result) {
        PayResponse response = (PayResponse) result;
        FullScreenTip.getInstance().dismiss();
        if ("0000".equals(response.getResponseCode())) {
            fragment.smsCountdown.start();
        } else {
            ToastUtils.showToast(response.getResponseMsg());
        }

    }
}
