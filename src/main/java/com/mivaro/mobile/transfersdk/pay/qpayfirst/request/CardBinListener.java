/*
 * Receives the card BIN query response for QuickPayRequest, converts its response data into a
 * CardBinCheck and passes the bean on to the request's card BIN callback.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CardBinCheck;

import org.json.JSONObject;

/**
 * 银行卡bin查询监听
 */
final class CardBinListener implements Response.Listener {

    /**
     * 刷卡支付请求
     */
    final QuickPayRequest request;

    /**
     * 构造方法
     * @param aRequest 刷卡支付请求
     */
    CardBinListener(final QuickPayRequest aRequest) {
        this.request = aRequest;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cashierBean = (CashierBean) result;
        // The callback is read at response time; if none is set, the response is dropped unparsed.
        if (this.request.cardBinCallback != null) {
            JSONObject data = cashierBean.getResponseData();
            // Parsing through a string lets fastjson fill CardBinCheck, including non-public
            // fields; the result travels in the bean's extra slot.
            cashierBean.setExtra(JSON.parseObject(data.toString(), 
                    CardBinCheck.class, Feature.SupportNonPublicField));
            this.request.cardBinCallback.onResponse(cashierBean);
        }
    }

}
