/*
 * Re-evaluates the add-card fragment's next button after every edit by calling its static
 * updateNextButtonState once the text has changed; the before and during hooks do nothing.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for card text change
 */
final class AddCardTextWatcher implements TextWatcher {
	final QPayAddCardFragment fragment;

	AddCardTextWatcher(QPayAddCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		QPayAddCardFragment.updateNextButtonState(this.fragment);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int cout, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
