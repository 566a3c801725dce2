/*
 * Handles the SMS-sending response on the verification-code page. On code 0000 it starts the
 * fragment's countdown, registers the fragment's SMS listener with its observer, and keeps the
 * returned CashierSendSms on the fragment. It then shows a toast naming the masked phone when
 * there is one and records the request id and masked phone in the fragment's arguments. Any other
 * code toasts the server message when present.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CashierSendSms;

/**
 * 发送短信回调
 * 
 * 
 */
final class SendSmsResponseCallback implements ResponseCallback {

    final QPayBankSMSFragment fragment;

    /**
     * 构造方法
     * @param fragment 验证码填写页面对象
     */
    SendSmsResponseCallback(QPayBankSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onResponse(Object object) {
        // 结果集合
        CashierBean bean = (CashierBean) object;
        TipOverlay.getInstance().dismiss();
        // 检测Activity状态
        if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        // 查询结果处理
        if ("0000".equals(bean.getResponseCode())) {
            // Listening for incoming SMS starts only after a send with code 0000.
            fragment.countDown.start();
            fragment.smsObserver.register(fragment.smsListener);
            // SignPayResponseCallback later reads the quick auth id from sendSmsInfo.
            fragment.sendSmsInfo = (CashierSendSms) bean.getAttachedObject();
            String maskedPhone = fragment.sendSmsInfo.getSmsInfo().getMaskedPhone();
            if (TextUtils.isEmpty(maskedPhone)) {
                ToastUtils.showToast(fragment.getString(StringRes.smsSent));
            } else {
                ToastUtils.showToast(fragment.getString(StringRes.smsSentToMaskedPhone, maskedPhone));
            }
            // A request id that is empty or the literal text "null" leaves any earlier payOrderId
            // in the arguments unchanged.
            if (!TextUtils.isEmpty(fragment.sendSmsInfo.getRequestId()) && !"null".equals(fragment.sendSmsInfo.getRequestId())) {
                fragment.arguments.putString("payOrderId", fragment.sendSmsInfo.getRequestId());
            }

            if (!TextUtils.isEmpty(maskedPhone)) {
                fragment.arguments.putString("maskPhone", maskedPhone);
            }
        } else {
            // 显示提示信息
            String responseMsg = bean.getResponseMsg();
            if (responseMsg != null) {
                ToastUtils.showToast(responseMsg);
            }
        }
    }

}
