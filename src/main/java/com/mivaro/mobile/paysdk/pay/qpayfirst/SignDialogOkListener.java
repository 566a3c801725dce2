/*
 * Button handler for the non-cancelable "0234" dialog. It closes the dialog and ends the payment
 * session with the FINISH step rather than FAIL.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SignDialogOkListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogOkListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.abortPaySession(CashierStep.FINISH);
	}
}
