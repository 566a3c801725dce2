/*
 * Moves each text change in the password widget's inner edit text into the widget's password
 * buffer and then empties the field, so the field itself keeps no characters. The appended text
 * reveals the dot for the new length. Reaching six characters fires the completion listener and
 * hides the soft keyboard.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Text watcher for password edittext.
 */
final class PasswordTextWatcher implements TextWatcher {

	final TransferSecurityPasswordEditText passwordView;

	PasswordTextWatcher(TransferSecurityPasswordEditText securityPasswordEditText) {
		passwordView = securityPasswordEditText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The clear at the end re-enters this watcher with empty text, and returning here stops
		// that recursion.
		if (s.toString().length() == 0) {
			return;
		}
		if (passwordView.password.length() < 6) {
			// Appends the field text up to six characters in all; only the last dot is then made
			// visible.
			passwordView.password.append(s.toString().substring(0,
					Math.min(s.length(), 6 - passwordView.password.length())));
			String password = passwordView.password.toString();
			int length = password.length();
			if (length <= 6) {
				passwordView.dots[length - 1].setVisibility(View.VISIBLE);
			}
			// Callback when complete.
			if (length == 6) {
				if (passwordView.listener != null) {
					passwordView.listener.onPasswordComplete(password);
				}
				// Hide the soft keyboard.
				Context context = passwordView.getContext();
				View view = (View) passwordView.editText;
				((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		// Input past six characters is also discarded here, which keeps the field empty for the
		// next keystroke.
		s.delete(0, s.length());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
