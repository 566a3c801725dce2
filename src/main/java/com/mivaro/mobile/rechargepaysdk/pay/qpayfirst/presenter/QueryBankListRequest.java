/*
 * Requests the list of supported banks for an order. It encrypts the order id and order type as
 * JSON into a data parameter and sends it to the queryBankList endpoint. BankListResponseListener
 * parses the reply and calls the listener set here, and errors go to this object as the request's
 * error listener.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.BaseErrorHandler;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.JsonResponseRequest;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询卡列表.
 */
public class QueryBankListRequest extends BaseErrorHandler {

    static final String TAG = QueryBankListRequest.class.getSimpleName();

    /**
     * Must be set before a reply arrives: BankListResponseListener calls it on every path without
     * a null check.
     */
    ResponseCallback<CashierBean> listener;

    /**
     * Built along with this object and holding it, so it can reach listener and TAG.
     */
    private Response.Listener<CashierBean> responseCallback = new BankListResponseListener(this);

    /**
     * 设置监听.
     */
    public final void setListener(ResponseCallback<CashierBean> listener) {
        this.listener = listener;
    }

    /**
     * 加载银行卡种类列表.
     *
     * @param payOrderId 订单号
     * @param orderType  订单类型
     */
    public final void queryBankList(String payOrderId, String orderType) {

        StringBuffer sb = new StringBuffer();

        sb.append(ServerConfig.getInstance().sdkServiceUrl);

        sb.append("card/queryBankList.do?");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("payOrderId", payOrderId);
        params.put("orderType", orderType);


        String jsonParam = JSON.toJSONString(params);
        // Logs the URL followed by the plaintext JSON, before encryption.
        Logger.debug(sb.toString() + jsonParam);
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", CryptoUtils.encrypt(jsonParam));

        JsonResponseRequest httpRequest = new JsonResponseRequest(
                sb.toString(), param, responseCallback, this);

        // Queued without a tag, unlike the PayCardApi requests.
        RequestController.getInstance().addRequest(httpRequest);
    }
}
