/*
 * Click handler that only closes the shared dialog through the static CustomDialog.dismissDialog
 * call, leaving the payment session running.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class ActivityDialogDismissListener implements View.OnClickListener {
	final QPayFirstActivity activity;

	ActivityDialogDismissListener(QPayFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
	}
}
