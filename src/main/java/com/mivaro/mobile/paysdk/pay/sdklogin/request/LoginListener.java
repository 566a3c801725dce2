/*
 * Receives the outcome of a password login: the response data on success, or the service's
 * response code and message on failure.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;

/**
 * 登录回调
 */
public interface LoginListener {
    void onSuccess(CashierResponseInfoBean data);

    void onFailure(String code, String message);
}
