/*
 * Left-button handler of the two-button dialog that SignQuickPayListener shows for unlisted
 * failure codes. It closes the dialog and ends the payment session with the CANCEL step.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SignDialogCancelListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogCancelListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.abortPaySession(CashierStep.CANCEL);
	}
}
