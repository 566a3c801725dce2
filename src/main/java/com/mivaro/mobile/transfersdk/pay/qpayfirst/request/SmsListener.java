/*
 * Receives the send-SMS response for QuickPayRequest, converts its response data into a
 * CashierSendSms, and forwards the bean to the request's SMS callback.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CashierSendSms;

import org.json.JSONObject;

/**
 * 发送短信
 */
final class SmsListener implements Response.Listener {

    /**
     * 刷卡支付请求
     */
    final QuickPayRequest request;

    /**
     * 构造方法
     * @param aRequest 刷卡支付请求
     */
    SmsListener(final QuickPayRequest aRequest) {
        this.request = aRequest;
    }

    @Override
    public final void onResponse(final Object result) {
        CashierBean cashierBean = (CashierBean) result;
        // If no SMS callback is set when the reply arrives, the reply is dropped.
        if (this.request.smsCallback != null) {
            JSONObject data = cashierBean.getResponseData();
            // Parsing through a string lets fastjson fill non-public fields; the result is stored
            // as the bean's extra.
            cashierBean.setExtra(JSON.parseObject(data.toString(), 
                    CashierSendSms.class, Feature.SupportNonPublicField));
            this.request.smsCallback.onResponse(cashierBean);
        }
    }

}
