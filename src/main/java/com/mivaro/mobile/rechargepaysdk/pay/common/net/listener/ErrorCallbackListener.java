/*
 * Turns a Volley failure into an ordinary callback result; sendRequestByType attaches it to the
 * submit and SMS-validation calls. Every error except NeedLogonError is shown as a toast and then
 * passed to the callback's onResponse inside an otherwise empty CashierBean via setVolleyError, so
 * the caller handles success and failure in one method. A NeedLogonError is only logged and the
 * callback is not called, since JsonResponseRequest ends the payment when it raises one.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.listener;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class ErrorCallbackListener implements Response.ErrorListener {
    final ResponseCallback listener;
    final CashierRequester owner;

    ErrorCallbackListener(CashierRequester cashierRequester, ResponseCallback responseCallback) {
        this.owner = cashierRequester;
        this.listener = responseCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (error instanceof NeedLogonError) {
            Logger.debugWithTag(CashierRequester.tag, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
        // hand the failure to the caller as an error result
        if (this.listener != null && !(error instanceof NeedLogonError)) {
            // Only reached with a non-null callback; the toast above is shown either way.
            CashierBean cashierBean = new CashierBean();
            cashierBean.setVolleyError(error);
            this.listener.onResponse(cashierBean);
        }
    }
}
