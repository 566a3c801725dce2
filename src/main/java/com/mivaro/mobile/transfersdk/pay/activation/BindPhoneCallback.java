/*
 * Handles the reply to the bind-phone SMS send request. It treats the result as a CashierBean and
 * closes the loading tip. While the fragment's activity is still usable, it either announces the
 * sent code and starts the resend countdown, or shows the server's message.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class BindPhoneCallback implements ResponseCallback {
    final EppBindPhoneFragment fragment;

    BindPhoneCallback(EppBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean bean = (CashierBean) result;
        // The tip is dismissed before the availability check, so it closes even when the screen
        // has already gone away.
        TipManager.getInstance().dismiss();
        if (!ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {

            if (bean.isSuccess()) {
                ToastUtils.show(fragment.getString(StringRes.sms_code_sent));
                // countDownTimer is assigned in the fragment's onActivityCreated and wraps its
                // send-code button.
                fragment.countDownTimer.start();
            } else {
                // A failed reply that carries no message shows nothing.
                if (bean.getMessage() != null) {
                    ToastUtils.show(bean.getMessage());
                }
            }
        }
    }
}
