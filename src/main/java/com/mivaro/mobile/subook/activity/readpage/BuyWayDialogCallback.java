/*
 * Connects purchase progress to the activity's UI: when buying starts it marks the activity's book
 * for automatic payment, and when buying finishes it dismisses the given floating dialog.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.utils.dialog.FloatDialog;

final class BuyWayDialogCallback implements BuyProgressCallback {
	final YifenRegistActivity activity;
	final FloatDialog dialog;

	BuyWayDialogCallback(YifenRegistActivity paramYifenRegistActivity,
			FloatDialog paramFloatDialog) {
		this.activity = paramYifenRegistActivity;
		this.dialog = paramFloatDialog;
	}

	@Override
	public final void onBuyStart() {
		this.activity.book.setAutoPay(true);
	}

	@Override
	public final void onBuyFinish() {
		this.dialog.dismiss();
	}
}
