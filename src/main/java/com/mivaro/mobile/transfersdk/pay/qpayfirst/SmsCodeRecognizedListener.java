package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.sms.SmsCodeListener;

final class SmsCodeRecognizedListener implements SmsCodeListener {
    final QPayBankSMSFragment fragment;

    SmsCodeRecognizedListener(final QPayBankSMSFragment qPayBankSMSFragment) {
        fragment = qPayBankSMSFragment;
    }

	@Override
	public void onSmsReceived(int paramInt, String paramString) {
		// Only result code 1 with a non-empty message is used; the observer is unregistered once a
		// code has been extracted, so later messages cannot overwrite it.
		if (1 == paramInt) {
			if (!TextUtils.isEmpty(paramString)) {
				String str = this.fragment.networkMonitor.extractVerifyCode(paramString);
				if (!TextUtils.isEmpty(str)) {
					this.fragment.smsCodeInput.setText(str);
					this.fragment.networkMonitor.unregisterObserver();
				}
			}
		}
	}
}
