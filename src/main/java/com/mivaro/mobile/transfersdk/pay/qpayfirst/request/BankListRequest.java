/*
 * Posts a bank-list query for one pay order and routes the reply through BankListListener, which
 * reports to the callback set with setListener. Network errors go to the inherited
 * NetErrorListener handling, because the request passes itself as its error listener. setListener
 * must be called before a response arrives, because BankListListener calls that callback without
 * checking it for null.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.common.net.FormRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.NetErrorListener;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 有效银行列表
 */
public class BankListRequest extends NetErrorListener {
    
    /**
     * Shared with BankListListener for its log lines.
     */
    static final String TAG = BankListRequest.class.getSimpleName();
    
    /**
     * 响应监听
     */
    private Response.Listener<CashierBean> responseListener = new BankListListener(this);
    
    /**
     * 响应回调
     */
    ResponseCallback<CashierBean> listener;
    
    /**
     * 设置响应监听器
     * @param aListener 响应监听器
     */
    public final void setListener(final ResponseCallback<CashierBean> aListener) {
        this.listener = aListener;
    }
    
    /**
     * 查询有效银行列表
     * @param payOrderId 订单号
     */
    public final void queryBankList(final String payOrderId) {
        
        StringBuffer url = new StringBuffer();
        url.append(PayConfig.getInstance().sdkServiceUrl);
        url.append("card/queryTransBankList.do?");

        Map<String, Object> map = new HashMap<String, Object>();
        // The payload is the JSON object {"payOrderId": ...}, which is encrypted and sent as the
        // single form field "data".
        map.put("payOrderId", payOrderId);

        String jsonText = JSON.toJSONString(map);
        AppLog.logDebug(url.toString() + jsonText);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", CryptoUtils.encrypt(jsonText));
        
        FormRequest request = new FormRequest(url.toString(), params, 
                responseListener, this);
        // Queued without a second argument, unlike the requests in QuickPayRequest.
        RequestManager.getInstance().addRequest(request);
    }
    
}
