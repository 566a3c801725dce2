/*
 * Autofills the SMS verification field. For action 1 with a non-empty message, it asks the
 * fragment's smsReceiver to extract a code, writes that code into the input and then unregisters
 * the observer.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.sms.SmsListener;

/**
 * Receiver for sms code
 */
final class SmsCodeReceiver implements SmsListener {
	final QPayBankSMSFragment fragment;

	SmsCodeReceiver(QPayBankSMSFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSmsReceived(int action, String message) {
		if (action == 1) {
			if (!TextUtils.isEmpty(message)) {
				String code = this.fragment.smsReceiver.extractVerificationCode(message);
				if (!TextUtils.isEmpty(code)) {
					this.fragment.smsCodeInput.setText(code);
					// Unregistering only after a code is found lets a later message retry when one
					// yields nothing, and stops later messages from overwriting a filled code.
					this.fragment.smsReceiver.unregisterObserver();
				}
			}
		}
	}
}
