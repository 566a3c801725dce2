/*
 * Fills QPayBankSMSFragment's code input from an incoming SMS. The fragment's smsObserver extracts
 * the code, and the observer is unregistered after the first non-empty code is set.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;

final class SmsCodeRecognizedListener implements SmsCodeListener {
    final QPayBankSMSFragment fragment;

    SmsCodeRecognizedListener(final QPayBankSMSFragment qPayBankSMSFragment) {
        fragment = qPayBankSMSFragment;
    }

	@Override
	public void onSmsReceived(int messageType, String smsBody) {
		// Only messageType 1 is handled; other types, empty bodies and bodies with no extractable
		// code change nothing.
		if (1 == messageType) {
			if (!TextUtils.isEmpty(smsBody)) {
				String code = this.fragment.smsObserver.extractVerifyCode(smsBody);
				if (!TextUtils.isEmpty(code)) {
					this.fragment.smsCodeInput.setText(code);
					this.fragment.smsObserver.unregisterObserver();
				}
			}
		}
	}
}
