package com.mivaro.mobile.paysdk.pay.common.net;

/**
 * the callback to deal with web request.
 */
public interface ResultCallback<T> {

    /**
     * Called with the result of a web request.
     */
    void onResult(T result);
}
