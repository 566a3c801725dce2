/*
 * Handles the response to the SCAP SMS send request. On code "0000" it shows a success toast,
 * starts the fragment's countdown and registers the fragment's listener with receiverHolder. It
 * also shows the masked phone number in the tip view when the response carries one. A null
 * response shows a send-failure toast, and other codes show the server message as a toast.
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

/**
 * Scap短信发送响应回调
 */
final class ScapSmsSendCallback implements ResultCallback {

    final ScapSmsFragment fragment;

    ScapSmsSendCallback(ScapSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        // The tip is dismissed before the availability check, so it is cleared even for a dropped
        // result.
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }

        if (response == null) {
            // 网络异常，提示发送失败
            ToastUtils.showToast(PayStringRes.SMS_SEND_FAILED);
        } else {
            SmsResponseInfo smsBean = (SmsResponseInfo) response.getData();
            if ("0000".equals(response.getResponseCode())) {
                // 发送成功，启动计时器，注册短信监听
                ToastUtils.showToast(PayStringRes.SMS_SENT);
                fragment.countdown.start();
                // The observer is registered only after a successful send, so no SMS listening
                // starts for a failed request.
                fragment.receiverHolder.registerObserver(fragment.listener);
                // The masked number is shown only if smsInfo exists and its hidden phone is
                // non-empty; otherwise the tip text stays as it was.
                if (smsBean.getSmsInfo() != null && !TextUtils.isEmpty(smsBean.getSmsInfo().getHidePhone())) {
                    fragment.tipView.setText(ResourceHelper.getStringWithArgs(
                            PayStringRes.SMS_SENT_TO_FORMAT, smsBean.getSmsInfo().getHidePhone()));
                }
            } else {
                // 发送失败，提示错误信息
                ToastUtils.showToast(response.getResponseMsg());
            }
        }
    }

}
