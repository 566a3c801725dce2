/*
 * Cancel listener that only dismisses the dialog being cancelled; onCancel never uses the activity
 * it holds.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.DialogInterface;

final class BuyWayCallback implements DialogInterface.OnCancelListener {
	final YifenRegistActivity activity;

	BuyWayCallback(YifenRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
