/*
 * Receives the Volley reply to SmsRequest's certificate-and-SMS check, rebuilds it as a
 * PwdSetResponse from the raw JSON, and passes it to the owner's certCallback.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class CertValidateListener implements Response.Listener<PayResponse> {
    final SmsRequest owner;

    CertValidateListener(SmsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse result) {
        // A null result, or a certCallback that was never set, drops the reply and reports
        // nothing.
        if (result != null) {
            if (owner.certCallback != null) {
                PwdSetResponse response = new PwdSetResponse(result.getRawJson());
                owner.certCallback.onResult(response);
            }
        }
    }
}
