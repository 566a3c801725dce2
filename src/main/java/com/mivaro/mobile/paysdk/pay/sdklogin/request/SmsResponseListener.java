/*
 * Relays the reply to an SMS code request: code 0000 passes the data, cast to SdkLoginSmsBean, to
 * onSmsSent, and any other code passes both the code and the message to onErrorWithCode.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;

final class SmsResponseListener implements ResultCallback {
    final SmsLoginRequester owner;
    final SmsLoginCallback listener;

    SmsResponseListener(SmsLoginRequester owner, SmsLoginCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public final void onResult(Object response) {
        PayResponse pr = (PayResponse) response;
        String responseCode = pr.getResponseCode();
        if ("0000".equals(responseCode)) {
            // Unlike the login listeners, no null check is made here, so whatever getData()
            // returns goes straight to onSmsSent.
            SdkLoginSmsBean data = (SdkLoginSmsBean) pr.getData();
            this.listener.onSmsSent(data);
        } else {
            String failureCode = pr.getResponseCode();
            String responseMsg = pr.getResponseMsg();
            this.listener.onErrorWithCode(failureCode, responseMsg);
        }

    }
}
