/*
 * Fills the SMS code field from incoming messages: for messages of type 1 with content, it
 * extracts a verification code and, when one is found, writes it into the fragment's input.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver;

final class SmsCodeListener implements SmsListener {
    final SdkSMSFragment fragment;

    SmsCodeListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSmsReceived(int type, String smsContent) {
        if (type == 1 && !TextUtils.isEmpty(smsContent)) {
            String code = SmsObserver.extractVerificationCode(smsContent);
            if (!TextUtils.isEmpty(code)) {
                fragment.smsCodeInput.setText(code);
                // The observer is unregistered only after a code was found, so messages without a
                // code keep it listening.
                fragment.smsObserver.unregister();
            }
        }
    }


}
