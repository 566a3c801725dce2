/*
 * Button handler for the non-cancelable dialog that SignQuickPayListener shows on response code
 * "0206". It closes the dialog and ends the payment session with the FAIL step.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SignDialogConfirmListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogConfirmListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.abortPaySession(CashierStep.FAIL);
	}
}
