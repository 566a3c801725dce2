/*
 * Handles the response to the SDK SMS send request. On code "0000" it shows a success toast,
 * starts the countdown and registers smsListener with smsReader. It also shows the masked phone
 * number when present and keeps the whole SmsResponseInfo in fragment.smsResponse. A null response
 * shows a send-failure toast and other codes show the server message as a toast, leaving
 * smsResponse unchanged.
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
 * 短信发送响应回调
 */
final class SdkSmsSendCallback implements ResultCallback {

    final SdkSMSFragment fragment;

    SdkSmsSendCallback(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        // The tip is dismissed before the availability check, so it is cleared even when the
        // result is dropped.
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
                fragment.smsReader.registerObserver(fragment.smsListener);
                // Both smsInfo and its masked phone must be present; otherwise the tip text is
                // left as it is.
                if (smsBean.getSmsInfo() != null && !TextUtils.isEmpty(smsBean.getSmsInfo().getHidePhone())) {
                    fragment.tipView.setText(ResourceHelper.getStringWithArgs(
                            PayStringRes.SMS_SENT_TO_FORMAT, smsBean.getSmsInfo().getHidePhone()));
                }
                // 保存短信发送结果
                fragment.smsResponse = smsBean;
            } else {
                // 发送失败，提示错误信息
                ToastUtils.showToast(response.getResponseMsg());
            }
        }
    }

    /**
     * The byte argument is ignored; construction delegates to the one-argument form.
     */
    SdkSmsSendCallback(SdkSMSFragment fragment, byte unused) {
        this(fragment);
    }
}
