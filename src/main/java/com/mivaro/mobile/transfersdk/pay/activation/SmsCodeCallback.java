/*
 * Receives SMS events for EppPhoneSMSFragment. For event code 1 with a non-empty message, it
 * extracts the verification code; when one is found, it fills the code field and stops observing
 * further SMS.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;

/**
 * Listener for sms code callback
 */
final class SmsCodeCallback implements SmsCodeListener {

    final EppPhoneSMSFragment smsFragment;

    SmsCodeCallback(EppPhoneSMSFragment fragment) {
        this.smsFragment = fragment;
    }

    @Override
    public final void onSmsReceived(int what, String code) {
        if (what == 1 && !TextUtils.isEmpty(code)) {
            String verify = smsFragment.smsObserver.extractVerifyCode(code);
            if (!TextUtils.isEmpty(verify)) {
                smsFragment.codeEdit.setText(verify);
                smsFragment.smsObserver.unregisterObserver();
            }
        }
    }
}
