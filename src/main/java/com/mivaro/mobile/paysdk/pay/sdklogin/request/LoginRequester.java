/*
 * Starts a password login by putting memberID and loginPWD into a Bundle and sending requestType
 * 1019 through its own SdkLoginModel; LoginResponseListener relays the reply to the caller's
 * LoginListener.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginModel;

/**
 * 登录请求
 */
public final class LoginRequester {
    private CashierBaseRequest requester;

    public LoginRequester() {
        this.requester = new SdkLoginModel();
    }

    public final void loginWithPassword(String memberId, String password, LoginListener callback) {
        Bundle params = new Bundle();
        // These Bundle keys are the ones sendLoginRequest reads, so renaming a key on only one
        // side sends a null credential.
        params.putString("memberID", memberId);
        params.putString("loginPWD", password);
        requester.sendRequest(params, 1019, new LoginResponseListener(this, callback), CashierResponseInfoBean.class);
    }

}
