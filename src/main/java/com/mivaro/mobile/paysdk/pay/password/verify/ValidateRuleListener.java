/*
 * Delivers the reply to ValidateRequest's fetchValidateRule call to validateCallback, as a
 * PwdSetResponse rebuilt from the raw JSON.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class ValidateRuleListener implements Response.Listener<PayResponse> {
    final ValidateRequest owner;

    ValidateRuleListener(ValidateRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse result) {
        // If the result is null or validateCallback is unset, no callback runs.
        if (result != null) {
            if (owner.validateCallback != null) {
                PwdSetResponse response = new PwdSetResponse(result.getRawJson());
                owner.validateCallback.onResult(response);
            }
        }
    }
}
