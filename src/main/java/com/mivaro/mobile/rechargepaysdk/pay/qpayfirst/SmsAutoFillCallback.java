/*
 * Receives SMS events from the fragment's observer and, for type 1 messages, fills the
 * verification-code field with the code the observer extracts.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener;

/**
 * 短信自动填充回调
 * 
 * 
 */
final class SmsAutoFillCallback implements SmsListener {

    final QPayBankSMSFragment fragment;

    /**
     * 构造方法
     * @param fragment 验证码填写页面对象
     */
    SmsAutoFillCallback(QPayBankSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSmsReceived(int type, String message) {
        if (type == 1 && !TextUtils.isEmpty(message)) {
            String verifyCode = fragment.smsObserver.extractVerificationCode(message);
            // The observer is unregistered only once a code was found; a message without a code
            // leaves listening on for the next one.
            if (!TextUtils.isEmpty(verifyCode)) {
                fragment.smsCodeInput.setText(verifyCode);
                fragment.smsObserver.unregister();
            }
        }
    }

}
