/*
 * Fills the bind page's SMS-code field from an incoming message. For slot 1 only, it extracts the
 * code with SmsVerifyCodeReader. If a code is found, it writes it into smsCodeInput and
 * unregisters the reader so later messages cannot overwrite it.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;

final class SmsCodeFiller implements SmsListener {
    final LoginPayBindFragment fragment;

    SmsCodeFiller(LoginPayBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSmsReceived(int simSlot, String message) {
        if (simSlot == 1 && !TextUtils.isEmpty(message)) {
            String verifyCode = SmsVerifyCodeReader.extractVerificationCode(message);
            if (!TextUtils.isEmpty(verifyCode)) {
                fragment.smsCodeInput.setText(verifyCode);
                fragment.smsReader.unregisterObserver();
            }
        }

    }
}
