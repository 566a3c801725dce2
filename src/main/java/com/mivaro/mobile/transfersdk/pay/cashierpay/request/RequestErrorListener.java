/*
 * Volley error listener that reports a failed request to the callback as a null result. It then
 * either logs a NeedLogonError at debug level or shows a toast built from the error.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.transfersdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.transfersdk.pay.common.net.VolleyErrorHelper;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class RequestErrorListener implements Response.ErrorListener {
    final ResponseCallback callback;
    final RequestSenderImpl owner;

    RequestErrorListener(RequestSenderImpl sender, ResponseCallback callback) {
        this.owner = sender;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppLog.logDebug("mErrorListener");
        // The response listener also sends null for unusable data, so the callback cannot tell a
        // network error from a bad reply.
        if (this.callback != null) {
            this.callback.onResponse(null);
        }
        if (error instanceof NeedLogonError) {
            AppLog.logDebugWithTag("SdkScapNetHelper", "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.show(VolleyErrorHelper.getErrorMessage(error));
        }
    }
}
