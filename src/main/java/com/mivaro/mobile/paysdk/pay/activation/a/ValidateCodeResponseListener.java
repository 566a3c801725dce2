/*
 * Volley success listener for the code check: casts the reply to PayResponse and passes it to
 * PhoneBindRequest's validateCallback, dropping the reply when no callback has been set.
 */
package com.mivaro.mobile.paysdk.pay.activation.a;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class ValidateCodeResponseListener implements Response.Listener {

    final PhoneBindRequest request;

    ValidateCodeResponseListener(PhoneBindRequest request) {
        this.request = request;
    }

    @Override
    public final void onResponse(Object obj) {
        PayResponse resp = (PayResponse) obj;
        if (request.validateCallback != null) {
            request.validateCallback.onResult(resp);
        }
    }

}
