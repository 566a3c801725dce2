/*
 * Forwards checkbox state changes to the BigAdDialog callback, does nothing while no callback is
 * set, and never closes the dialog.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.widget.CompoundButton;

final class BigAdCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BigAdDialog dialog;

	BigAdCheckedListener(BigAdDialog bigAdDialog) {
		dialog = bigAdDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (dialog.callback != null) {
			dialog.callback.onCheckedChange(isChecked);
		}
	}
}
