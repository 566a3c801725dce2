/*
 * Button handler for the non-cancelable "0235" and "0236" dialogs. It closes the dialog and ends
 * the payment session with the RETRY step.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SignDialogRetryListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogRetryListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.abortPaySession(CashierStep.RETRY);
	}
}
