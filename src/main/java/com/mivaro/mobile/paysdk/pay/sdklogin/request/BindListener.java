/*
 * Callback for the password-free bind: onSuccess on response code 0000, and onFailure with the
 * service's message otherwise.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

/**
 * 绑定结果回调
 */
public interface BindListener {
    void onSuccess();

    void onFailure(String message);
}
