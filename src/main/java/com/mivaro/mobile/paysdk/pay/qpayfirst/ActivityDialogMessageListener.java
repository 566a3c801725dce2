/*
 * Click handler that closes the shared dialog and then ends the payment session with the FAIL
 * step. The activity reference is kept from construction, but only the static CustomDialog and
 * PayFlowHelper calls act on a click.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class ActivityDialogMessageListener implements View.OnClickListener {
	final QPayFirstActivity activity;

	ActivityDialogMessageListener(QPayFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.abortPaySession(CashierStep.FAIL);
	}
}
