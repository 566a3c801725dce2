/*
 * Volley success listener for the send-code request: casts the reply to PayResponse and passes it
 * to PhoneBindRequest's sendCodeCallback, or drops it when that callback is null.
 */
package com.mivaro.mobile.paysdk.pay.activation.a;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class SendCodeResponseListener implements Response.Listener {

    final PhoneBindRequest request;

    SendCodeResponseListener(PhoneBindRequest request) {
        this.request = request;
    }

    @Override
    public final void onResponse(Object obj) {
        PayResponse resp = (PayResponse) obj;
        if (request.sendCodeCallback != null) {
            request.sendCodeCallback.onResult(resp);
        }
    }

}
