/*
 * Volley success listener for validateBindPhoneCode replies. It forwards the CashierBean to
 * ActivationApi's bindPhoneListener, reads that field again on each reply, and drops the reply
 * when none is set.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation.api;

import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;

final class BindPhoneCallback implements Response.Listener<CashierBean> {

    final ActivationApi owner;

    BindPhoneCallback(ActivationApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(CashierBean resp) {
        if (owner.bindPhoneListener != null) {
            owner.bindPhoneListener.onResponse(resp);
        }
    }
}
