package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;

/**
 * Fills in the verification code from an incoming SMS.
 */
final class ScapSmsInputListener implements SmsCodeListener {

    final ScapSmsFragment fragment;
    
    
    ScapSmsInputListener(ScapSmsFragment scapsmsfragment) {
        super();
        fragment = scapsmsfragment;
    }



    
    @Override
    public final void onSmsReceived(int i, String s) {
        // Only type 1 messages with a body are handled.
        if (i == 1 && !TextUtils.isEmpty(s)) {
            String s1 = fragment.smsReceiver.extractVerifyCode(s);
            if (!TextUtils.isEmpty(s1)) {
                fragment.codeInput.setText(s1);
                // The observer is removed after the first code is extracted, so later messages do
                // not overwrite input.
                fragment.smsReceiver.unregisterObserver();
                return;
            }
        }
    }
}
