/*
 * Handles a failed credit-card payment submit: it closes the full-screen tip, then logs a
 * NeedLogonError under the SdkCreditNetHelper tag or shows a toast with the ErrorMessages text for
 * any other error. Finally it notifies the caller.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class CreditCallbackErrorListener implements Response.ErrorListener {
    final CreditCashierRequest owner;

    final ResultCallback callback;

    /**
     * @param owner CreditCashierRequest request
     * @param callback 结果回调
     */
    CreditCallbackErrorListener(CreditCashierRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EpaLog.logDebug("mErrorListener");
        FullScreenTip.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            EpaLog.logDebugLong("SdkCreditNetHelper", "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }

        // Non-logon errors reach a non-null callback as onResult(null), not as a PayResponse
        // holding the error, so the callback must treat a null result as failure; a NeedLogonError
        // reaches no callback.
        if (this.callback != null && !(error instanceof NeedLogonError)) {
            this.callback.onResult(null);
        }

    }
}
