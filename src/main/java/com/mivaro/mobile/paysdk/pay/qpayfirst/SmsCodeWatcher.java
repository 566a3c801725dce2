/*
 * Keeps the SMS screen's submit button enabled only while the code input holds text, checking
 * after each edit; the before and during hooks do nothing.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watcher for sms code changed
 */
final class SmsCodeWatcher implements TextWatcher {
	final QPayBankSMSFragment fragment;

	SmsCodeWatcher(QPayBankSMSFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void afterTextChanged(Editable message) {
		// The field itself is read rather than the passed Editable, so an empty field, for example
		// after the last digit is deleted, disables submit.
		if (TextUtils.isEmpty(this.fragment.smsCodeInput.getText().toString())) {
			this.fragment.submitButton.setEnabled(false);
		} else {
			this.fragment.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence message, int action, int acionIn, int actionOut) {
	}

	@Override
	public final void onTextChanged(CharSequence message, int action, int acionIn, int actionOut) {
	}
}
