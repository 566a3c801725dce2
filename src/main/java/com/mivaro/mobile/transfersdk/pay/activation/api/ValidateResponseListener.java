/*
 * Volley success listener for bind-phone code validation; it reads ActivationApi's
 * validateListener when the reply arrives and forwards the CashierBean to it, ignoring the reply
 * while that field is null.
 */
package com.mivaro.mobile.transfersdk.pay.activation.api;

import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;

/**
 * Listener for bind phone validation response
 */
final class ValidateResponseListener implements Response.Listener {

    final ActivationApi apiClient;

    ValidateResponseListener(ActivationApi api) {
        this.apiClient = api;
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean response = (CashierBean) body;

        if (apiClient.validateListener != null) {
            apiClient.validateListener.onResponse(response);
        }
    }
}
