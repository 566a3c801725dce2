/*
 * Reports "not submitted" to the callback with index -1 and null text, then closes the error
 * dialog.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SubmitReadErrorDialog dialog;

	CancelClickListener(SubmitReadErrorDialog submitReadErrorDialog) {
		dialog = submitReadErrorDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.callback.onSubmit(false, -1, null);
		dialog.dialogFragment.dismissAllowingStateLoss();
	}
}
