/*
 * Fills ScapSmsFragment's code field from an incoming SMS. For message type 1 with a non-empty
 * body, it asks smsReceiver to extract a verification code and, if one is found, sets it into the
 * field.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;

final class ScapSmsInputListener implements SmsCodeListener {

    final ScapSmsFragment fragment;
    
    
    ScapSmsInputListener(ScapSmsFragment scapsmsfragment) {
        super();
        fragment = scapsmsfragment;
    }



    
    @Override
    public final void onSmsReceived(int messageType, String smsBody) {
        if (messageType == 1 && !TextUtils.isEmpty(smsBody)) {
            String code = fragment.smsReceiver.extractVerifyCode(smsBody);
            if (!TextUtils.isEmpty(code)) {
                fragment.codeInput.setText(code);
                // The observer is unregistered only after a code is found, so messages without a
                // code keep it listening, and later messages cannot overwrite a filled code.
                fragment.smsReceiver.unregisterObserver();
                return;
            }
        }
    }
}
