/*
 * Volley error callback that SignQuickPayListener passes to RestitutionManager.queryRestitution.
 * When the voucher restitution request fails, it shows a toast with the message derived from the
 * error and logs a debug line. It then ends the payment session with the FINISH step, so a failed
 * restitution still closes the flow as finished.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class RestitutionErrorListener implements Response.ErrorListener {
	final SignQuickPayListener signQuickPayListener;

	RestitutionErrorListener(SignQuickPayListener signQuickPayListener) {
		this.signQuickPayListener = signQuickPayListener;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
		EpaLog.logDebugLong("paydev", "VirtualTicketRestitutionManager--onErrorResponse 失败");
		PayFlowHelper.abortPaySession(CashierStep.FINISH);
	}
}
