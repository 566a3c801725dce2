/*
 * Turns a reply into a typed result. The responseData text is parsed with fastjson into the class
 * given at construction, stored with setData, and the same PayResponse is passed to the callback.
 * A null response, a null responseData or a parse failure each give the callback null. With no
 * callback, nothing happens.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * Json响应监听,发起请求时只需实现Json响应到Javabean的自动转换，可以直接使用这个，不需要每一个地方都写一次。 Json报文到Bean的转换使用fastjson框架。
 */
final class JsonResponseListener implements Response.Listener {
    final CashierBaseRequest request;
    final ResultCallback callback;
    final Class responseClass;

    JsonResponseListener(CashierBaseRequest request, ResultCallback callback, Class responseClass) {
        this.request = request;
        this.callback = callback;
        this.responseClass = responseClass;

    }

    @Override
    public final void onResponse(Object result) {
        // result must be a PayResponse or null; any other type throws ClassCastException here.
        PayResponse response = (PayResponse) result;
        if (callback != null) {
            if (response == null) {
                callback.onResult(null);
            } else {
                // When responseData is null, the callback receives null.
                if (response.getResponseData() != null) {
                    EpaLog.logInfoWithTag("volley", "request　observer  :" + response.getResponseData().toString());
                    try {
                        // The catch also covers the callback: if onResult(response) throws, the
                        // callback is called again with null.
                        Object bean = JSON.parseObject(response.getResponseData().toString(), responseClass);
                        response.setData(bean);
                        callback.onResult(response);
                    } catch (Exception e) {
                        EpaLog.logInfoWithTag("volley", "error　observer  :" + e.getMessage());
                        callback.onResult(null);
                    }
                } else {
                    callback.onResult(null);
                }
            }
        }
    }
}
