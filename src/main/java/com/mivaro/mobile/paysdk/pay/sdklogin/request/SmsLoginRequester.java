/*
 * Runs the SMS login in two calls: sendSmsCode sends requestType 1020 with the member id under
 * userAlias, and loginWithSmsCode sends requestType 1021 with memberID and code. Both calls use
 * the same SdkLoginModel and the same callback type, with a different response listener for each
 * step.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginModel;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;

/**
 * 登录请求
 */
public final class SmsLoginRequester {
    private CashierBaseRequest requester;

    public SmsLoginRequester() {
        this.requester = new SdkLoginModel();
    }

    public final void sendSmsCode(String memberId, SmsLoginCallback callback) {
        Bundle params = new Bundle();
        // Here the member id goes under userAlias, the key the 1020 branch reads, not under
        // memberID as in the login step.
        params.putString("userAlias", memberId);
        // SdkLoginSmsBean.class matches the type SmsResponseListener casts getData() to, so the
        // two are paired and change together.
        requester.sendRequest(params, 1020, new SmsResponseListener(this, callback), SdkLoginSmsBean.class);
    }

    public final void loginWithSmsCode(String memberId, String smsCode, SmsLoginCallback callback) {
        Bundle params = new Bundle();
        params.putString("memberID", memberId);
        params.putString("code", smsCode);
        requester.sendRequest(params, 1021, new CodeLoginResponseListener(this, callback), CashierResponseInfoBean.class);
    }
}
