/*
 * Volley success listener for the complete-user-info request: casts the reply to PayResponse and
 * hands it to PhoneBindRequest's completeInfoCallback, dropping it silently when no callback is
 * set.
 */
package com.mivaro.mobile.paysdk.pay.activation.a;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class CompleteInfoResponseListener implements Response.Listener {

    final PhoneBindRequest request;

    CompleteInfoResponseListener(PhoneBindRequest request) {
        this.request = request;
    }

    @Override
    public final void onResponse(Object obj) {
        PayResponse resp = (PayResponse) obj;
        if (request.completeInfoCallback != null) {
            request.completeInfoCallback.onResult(resp);
        }
    }

}
