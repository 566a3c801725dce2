/*
 * Success listener for the cancel-contract request; it ignores the response, so that request
 * reports back only through its error path.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;

/**
 * 空监听
 */
final class EmptyListener implements Response.Listener {

    /**
     * 刷卡支付请求
     */
    final QuickPayRequest request;

    /**
     * 构造方法
     * @param aRequest 刷卡支付请求
     */
    EmptyListener(final QuickPayRequest aRequest) {
        this.request = aRequest;
    }

    @Override
    public final void onResponse(final Object result) {
        // 响应不做处理
    }

}
