/*
 * Callback shared by both SMS login steps: onSmsSent and onErrorWithCode answer the code request,
 * while onLoginSuccess and onError answer the code login.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;

public interface SmsLoginCallback {
    void onLoginSuccess(CashierResponseInfoBean data);

    void onSmsSent(SdkLoginSmsBean data);

    void onError(String message);

    void onErrorWithCode(String code, String message);
}
