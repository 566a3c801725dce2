/*
 * Fills the SMS fragment's code field from an incoming message and then stops listening for
 * further messages.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsListener;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.sms.SmsObserver;

final class SmsCodeListener implements SmsListener {
    final EppPhoneSMSFragment owner;

    SmsCodeListener(EppPhoneSMSFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSmsReceived(int type, String code) {
        // Only events of type 1 are handled; any other type is ignored.
        if (type == 1) {
            if (!TextUtils.isEmpty(code)) {
                // The raw message is reduced to its code. If nothing is extracted, the field stays
                // as it is and the observer stays registered for the next message.
                code = SmsObserver.extractVerificationCode(code);
                if (!TextUtils.isEmpty(code)) {
                    owner.codeEdit.setText(code);
                    owner.smsObserver.unregister();
                }
            }
        }
    }
}
