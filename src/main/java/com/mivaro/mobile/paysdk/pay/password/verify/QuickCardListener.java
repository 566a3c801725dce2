/*
 * Delivers the reply to ValidateRequest's validateQuickCard call to quickCardCallback, as a
 * PwdSetResponse rebuilt from the raw JSON.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

final class QuickCardListener implements Response.Listener<PayResponse> {
    final ValidateRequest owner;

    QuickCardListener(ValidateRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse result) {
        // A null result, or a quickCardCallback that was never set, is dropped without notice.
        if (result != null) {
            if (owner.quickCardCallback != null) {
                PwdSetResponse response = new PwdSetResponse(result.getRawJson());
                owner.quickCardCallback.onResult(response);
            }
        }
    }
}
