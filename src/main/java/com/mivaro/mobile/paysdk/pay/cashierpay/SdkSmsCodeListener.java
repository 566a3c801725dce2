/*
 * SMS observer for the SDK SMS page: when status is 1 and the message is non-empty, it extracts a
 * code with the fragment's smsReader, writes it into codeEdit and unregisters.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;

/**
 * 短信验证码接收监听器
 */
final class SdkSmsCodeListener implements SmsListener {

    final SdkSMSFragment fragment;

    SdkSmsCodeListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSmsReceived(int status, String sms) {
        if (status == 1 && !TextUtils.isEmpty(sms)) {
            String code = fragment.smsReader.extractVerificationCode(sms);
            if (!TextUtils.isEmpty(code)) {
                // The extracted code is written to the code input.
                fragment.codeEdit.setText(code);
                // Observation stops only after a code was found; messages without a code keep the
                // observer registered.
                fragment.smsReader.unregisterObserver();
            }
        }
    }
}
