/*
 * Turns a bind reply into BindListener calls: response code 0000 means success, and any other
 * code, including null, passes only the response message to onFailure.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class BindResponseListener implements ResultCallback {
    final BindRequester owner;
    final BindListener listener;

    BindResponseListener(BindRequester owner, BindListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public final void onResult(Object response) {
        // The cast throws ClassCastException if the callback receives anything other than a
        // PayResponse.
        PayResponse pr = (PayResponse) response;
        String responseCode = pr.getResponseCode();
        if ("0000".equals(responseCode)) {
            listener.onSuccess();
        } else {
            BindListener failureListener = listener;
            pr.getResponseCode();
            String responseMsg = pr.getResponseMsg();
            failureListener.onFailure(responseMsg);
        }
    }
}
