package com.mivaro.mobile.rechargepaysdk.pay.common.net;

/**
 * Receives the reply of a cashier request: the response bean, which carries the parsed object or
 * the network error, or null when the reply could not be parsed.
 */
public interface ResponseCallback<T> {

    void onResponse(T result);
}
