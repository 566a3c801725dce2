/*
 * Turns the registration reply into a success or failure call on ResetRequest's callback.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class ResetRequestListener implements Response.Listener<PayResponse> {
    final ResetRequest owner;

    ResetRequestListener(ResetRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse response) {
        try {
            // Only the code "0000" takes the onSuccess branch. Any other code passes the server
            // message to onFailure.
            if ("0000".equals(response.getResponseCode())) {
                owner.callback.onSuccess();
            } else {
                owner.callback.onFailure(response.getResponseMsg());
            }
        } catch (Exception e) {
            owner.callback.onFailure("\u5f00\u901a\u5931\u8d25");
        }
    }
}
