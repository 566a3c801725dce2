/*
 * Delivers the reply to SmsRequest's send-SMS call to validateCallback, as a PwdSetResponse
 * rebuilt from the raw JSON.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class SmsSendListener implements Response.Listener<PayResponse> {
    final SmsRequest owner;

    SmsSendListener(SmsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse result) {
        // A null result, or a validateCallback that was never set, is ignored silently.
        if (result != null) {
            if (owner.validateCallback != null) {
                PwdSetResponse response = new PwdSetResponse(result.getRawJson());
                owner.validateCallback.onResult(response);
            }
        }
    }
}
