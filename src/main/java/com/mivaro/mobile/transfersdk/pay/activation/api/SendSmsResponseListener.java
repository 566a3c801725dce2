/*
 * Volley success listener for the send-SMS-code request; it casts the reply to CashierBean and
 * passes it to ActivationApi's sendSmsListener, or drops it if that callback is null.
 */
package com.mivaro.mobile.transfersdk.pay.activation.api;

import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;

/**
 * Listener for sending sms code response
 */
final class SendSmsResponseListener implements Response.Listener {

    final ActivationApi apiClient;

    SendSmsResponseListener(ActivationApi api) {
        this.apiClient = api;
    }

    @Override
    public final void onResponse(Object body) {
        CashierBean response = (CashierBean) body;

        if (apiClient.sendSmsListener != null) {
            apiClient.sendSmsListener.onResponse(response);
        }
    }
}
