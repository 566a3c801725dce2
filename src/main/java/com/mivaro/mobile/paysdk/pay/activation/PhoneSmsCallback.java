/*
 * Receives the result of the request that sends an SMS verification code and updates the
 * phone-binding screen. The full-screen loading tip is dismissed on every result, and the rest
 * runs only while the fragment's activity is still usable. Success shows a sent notice, starts the
 * fragment's countdown timer and registers its SMS listener with its SMS reader. A failure that
 * carries an error message shows it as a toast, and a failure without one shows nothing.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 获取验证码
 */
final class PhoneSmsCallback implements ResultCallback {

    final EppPhoneSMSFragment fragment;

    PhoneSmsCallback(EppPhoneSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data) {
        PayResponse resp = (PayResponse) data;
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (resp.isSuccess()) {
                ToastUtils.showToast(fragment.getString(PayStringRes.sms_code_sent));
                fragment.countDownTimer.start();
                fragment.smsReader.registerObserver(fragment.smsListener);
            } else if (resp.getErrorMessage() != null) {
                ToastUtils.showToast(resp.getErrorMessage());
            }
        }
    }

}
