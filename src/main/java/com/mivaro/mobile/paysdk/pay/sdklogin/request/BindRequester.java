/*
 * Starts a password-free bind by sending requestType 1022 with an empty Bundle through its own
 * SdkLoginModel, and adapts the reply to a BindListener through BindResponseListener.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginModel;

/**
 * 免密绑定请求
 */
public final class BindRequester {
    private CashierBaseRequest requester;

    public BindRequester() {
        this.requester = new SdkLoginModel();
    }

    public final void bindWithoutPassword(BindListener callback) {
        Bundle params = new Bundle();
        // CashierResponseInfoBean is passed as the target class, though BindResponseListener reads
        // only the response code and message.
        requester.sendRequest(params, 1022, new BindResponseListener(this, callback), CashierResponseInfoBean.class);
    }
}
