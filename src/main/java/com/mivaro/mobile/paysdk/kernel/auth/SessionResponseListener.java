/*
 * Volley success listener that casts each reply to CashierBean, logs it and forwards it to the
 * callback; a null reply or a null callback drops the result silently.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

final class SessionResponseListener implements Response.Listener {
    final SessionRequest sessionRequest;
    final ResultCallback callback;

    SessionResponseListener(SessionRequest sessionRequest,ResultCallback callback) {
        this.sessionRequest = sessionRequest;
        this.callback=callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws if the request delivers anything other than a CashierBean.
        CashierBean result = (CashierBean) response;
        if (result != null) {
            EpaLog.logInfo("volley", result.toString());
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
