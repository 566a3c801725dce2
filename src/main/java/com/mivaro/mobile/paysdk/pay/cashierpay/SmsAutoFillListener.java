/*
 * SMS listener for the credit SMS screen that fills the code input from a received message and
 * then stops listening.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;
import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsVerifyCodeReader;

final class SmsAutoFillListener implements SmsListener {
    final CreditSmsFragment fragment;
    SmsAutoFillListener(CreditSmsFragment creditSmsFragment) {
        fragment = creditSmsFragment;
    }

    // Fills the input with the verification code read from an incoming SMS.
    @Override
    public final void onSmsReceived(int type, String content)
    {
        // Only type 1 with non-empty content is handled; every other type is ignored.
        if (type == 1 && !TextUtils.isEmpty(content)) {
            String code = SmsVerifyCodeReader.extractVerificationCode(content);
            if (!TextUtils.isEmpty(code)) {
                fragment.smsCodeInput.setText(code);
                // The observer is unregistered only after a code is extracted, so messages with no
                // readable code keep it listening. CreditSmsCodeSentCallback registers it after a
                // successful send.
                fragment.smsObserver.unregisterObserver();
            }
        }
    }
}
