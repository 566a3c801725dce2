/*
 * Volley success listener for the complete-user-info request; it casts the body to CashierBean and
 * forwards it to ActivationApi's completeInfoListener, or drops it when no callback is set.
 */
package com.mivaro.mobile.transfersdk.pay.activation.api;

import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;

/**
 * Listener for complete information response
 */
final class CompleteInfoResponseListener implements Response.Listener {

    final ActivationApi apiClient;

    CompleteInfoResponseListener(ActivationApi api) {
        this.apiClient = api;
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean response = (CashierBean) body;

        if (apiClient.completeInfoListener != null) {
            apiClient.completeInfoListener.onResponse(response);
        }
    }
}
