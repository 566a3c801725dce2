/*
 * Fills the SMS code field from an incoming message: when the reader reports what == 1 with
 * non-empty text, it extracts the code and, if one is found, writes it and stops listening.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;

final class SmsAutoFillListener implements SmsListener {
    final EppPhoneSMSFragment fragment;

    SmsAutoFillListener(EppPhoneSMSFragment eppPhoneSMSFragment) {
        fragment = eppPhoneSMSFragment;
    }

    @Override
    public final void onSmsReceived(int what, String phone) {
        if (what == 1 && !TextUtils.isEmpty(phone)) {
            String verifyCode = fragment.smsReader.extractVerificationCode(phone);
            if (!TextUtils.isEmpty(verifyCode)) {
                fragment.codeEdit.setText(verifyCode);
                // Unregistering here means later messages cannot overwrite the filled code.
                fragment.smsReader.unregisterObserver();
            }
        }
    }
}
