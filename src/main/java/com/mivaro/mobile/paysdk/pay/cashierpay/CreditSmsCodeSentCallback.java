/*
 * Handles the reply to the request that sends an SMS verification code on the credit SMS screen.
 * It first dismisses the full-screen loading tip, then does nothing more if the fragment's
 * activity is no longer usable. A "0000" reply starts the countdown, begins listening for the
 * incoming SMS and may update the phone hint; any other code shows the server message, and a null
 * reply shows a generic failure toast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class CreditSmsCodeSentCallback implements ResultCallback {
    final CreditSmsFragment fragment;
    CreditSmsCodeSentCallback(CreditSmsFragment creditSmsFragment) {
        fragment = creditSmsFragment;
    }
    @Override
    public final void onResult(Object result) {
        PayResponse response = (PayResponse) result;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(),fragment)) {
            if (response == null) {
                ToastUtils.showToast(PayStringRes.sms_request_failed);
            } else {
                SmsResponseInfo info = (SmsResponseInfo) response.getData();
                if ("0000".equals(response.getResponseCode())) {
                    ToastUtils.showToast(PayStringRes.sms_code_sent);
                    // The timer and the SMS observer start only after a successful send;
                    // SmsAutoFillListener later unregisters the observer once it has filled in a
                    // code.
                    fragment.countDownTimer.start();
                    fragment.smsObserver.registerObserver(fragment.smsListener);
                    // The hint changes only when the reply carries non-empty masked phone text;
                    // otherwise the existing hint text is kept.
                    if (info.getSmsInfo() != null && !TextUtils.isEmpty(info.getSmsInfo().getHidePhone())) {
                        fragment.phoneHintText.setText(ResourceHelper.getStringWithArgs(PayStringRes.sms_sent_to_phone, info.getSmsInfo().getHidePhone()));
                    }
                } else {
                    ToastUtils.showToast(response.getResponseMsg());
                }
            }
        }
    }
}
