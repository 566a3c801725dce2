/*
 * Forwards delete key presses from the inner edit text to the password widget, which drops the
 * last character and hides its dot.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

/**
 * Listener for delete event of password edittext.
 * 
 */
final class PasswordDeleteListener implements OnDeleteListener {

	final TransferSecurityPasswordEditText passwordView;

	PasswordDeleteListener(TransferSecurityPasswordEditText view) {
		passwordView = view;
	}

	@Override
	public final void onDelete() {
		passwordView.deleteLast();
	}

}
