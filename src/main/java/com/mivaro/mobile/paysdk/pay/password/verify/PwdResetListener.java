/*
 * Routes the reply to ValidateRequest's reset-password call to whichever callback is set.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class PwdResetListener implements Response.Listener<PayResponse> {
    final ValidateRequest owner;

    PwdResetListener(ValidateRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse result) {
        if (result != null) {
            // pwdCallback takes precedence, so simpleCallback receives the unwrapped PayResponse
            // only when pwdCallback is unset. A null result reaches neither callback.
            if (owner.pwdCallback != null) {
                PwdSetResponse response = new PwdSetResponse(result.getRawJson());
                owner.pwdCallback.onResult(response);
            } else if (owner.simpleCallback != null) {
                owner.simpleCallback.onResult(result);
            }
        }
    }
}
