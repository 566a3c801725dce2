/*
 * Handles a failed payment request by closing the full-screen tip, then either logging a
 * NeedLogonError or showing a toast with a readable message for any other error. It then passes
 * every non-logon error to the caller's ResultCallback, wrapped in a PayResponse, so the caller
 * sees the failure as a result.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class CallbackErrorListener implements Response.ErrorListener {
  final PaymentRequest owner;

    final ResultCallback callback;

    /**
     * @param owner PaymentRequest request
     * @param callback 结果回调
     */
    CallbackErrorListener(PaymentRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EpaLog.logDebug("mErrorListener");
        FullScreenTip.getInstance().dismiss();
        // A NeedLogonError gets neither a toast nor a callback; it is only logged under
        // PaymentRequest.TAG.
        if (error instanceof NeedLogonError) {
            EpaLog.logDebugLong(PaymentRequest.TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }

        if (callback != null && !(error instanceof NeedLogonError)) {
            // The response carries only the error, set through setError, so callers tell a failure
            // apart by that error.
            PayResponse payResponse = new PayResponse();
            payResponse.setError(error);
            callback.onResult(payResponse);
        }
    }
}
