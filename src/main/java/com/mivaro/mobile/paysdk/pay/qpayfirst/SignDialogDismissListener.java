/*
 * Button handler for the "0220" dialog. It only closes the dialog, leaving the fragment and the
 * payment session as they are.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class SignDialogDismissListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogDismissListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
	}
}
