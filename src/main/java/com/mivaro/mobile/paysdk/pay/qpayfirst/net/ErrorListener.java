/*
 * Handles failures of the quick-pay sign request. It dismisses the full-screen tip, then logs a
 * NeedLogonError without any toast, or shows a toast for any other error. For those other errors
 * it also passes the callback a new PayResponse that carries only the error.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class ErrorListener implements Response.ErrorListener {

	final QuickPayRequest owner;
	/**
	 * Captured at construction, so this listener never sees a callback set on the owner
	 * afterwards. When it is null, no result is delivered, though the tip and toast are still
	 * handled.
	 */
	final ResultCallback callback;

	ErrorListener(QuickPayRequest owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		EpaLog.logDebug("mErrorListener");
		FullScreenTip.getInstance().dismiss();
		if (error instanceof NeedLogonError) {
			NeedLogonError needLogonError = (NeedLogonError) error;
			EpaLog.logDebugLong(owner.tag, "NeedLogonError:" + needLogonError.getMessage());
		} else {
			ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
		}

		if (callback != null && !(error instanceof NeedLogonError)) {
			PayResponse getSignTokenResponse = new PayResponse();
			getSignTokenResponse.setError(error);
			callback.onResult(getSignTokenResponse);
		}
	}
}
