package com.mivaro.mobile.rechargepaysdk.pay.common.net;

/**
 * Receives the parsed reply of a cashier request (null when the request failed).
 */
public interface ResponseCallback<T> {

    void onResponse(T result);
}
