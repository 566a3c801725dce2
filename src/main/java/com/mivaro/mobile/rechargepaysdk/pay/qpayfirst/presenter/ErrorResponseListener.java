/*
 * Error listener used for signPay requests: it logs the error and closes the TipOverlay. A
 * need-logon error is only logged; any other error is shown as a toast with text from
 * ErrorMessages. For errors other than need-logon, it also hands the caller's callback a new
 * CashierBean carrying the VolleyError, so one method receives both success and failure.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class ErrorResponseListener implements Response.ErrorListener {
    final PayCardApi api;
    /**
     * Captured when the request is built, so a callback set later is not used for that request;
     * null means no callback.
     */
    final ResponseCallback listener;

    ErrorResponseListener(final PayCardApi api, final ResponseCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        Logger.debug("mErrorListener");
        TipOverlay.getInstance().dismiss();

        if (volleyError instanceof NeedLogonError) {
            Logger.debugWithTag(PayCardApi.TAG,
                    "NeedLogonError:" + volleyError.getMessage());
        } else {
            String errorMessage = ErrorMessages.getErrorMessage(volleyError);
            ToastUtils.showToast(errorMessage);
        }
        // Need-logon errors get no callback here; they are only logged above.
        if (null != this.listener && !(volleyError instanceof NeedLogonError)) {
            CashierBean cashierBean = new CashierBean();
            cashierBean.setVolleyError(volleyError);
            this.listener.onResponse(cashierBean);
        }
    }
}
