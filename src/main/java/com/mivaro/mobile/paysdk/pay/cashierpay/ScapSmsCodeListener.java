/*
 * SMS observer for the SCAP page: when status is 1 and the message is non-empty, it extracts a
 * code through receiverHolder, fills codeInput and stops observing.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;

/**
 * Scap短信验证码接收监听器
 */
final class ScapSmsCodeListener implements SmsListener {

    final ScapSmsFragment fragment;

    ScapSmsCodeListener(ScapSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSmsReceived(int status, String sms) {
        if (status == 1 && !TextUtils.isEmpty(sms)) {
            String code = fragment.receiverHolder.extractVerificationCode(sms);
            if (!TextUtils.isEmpty(code)) {
                fragment.codeInput.setText(code);
                // Unregistering happens only once a code is found, so a message without a code
                // leaves the observer listening.
                fragment.receiverHolder.unregisterObserver();
            }
        }
    }
}
