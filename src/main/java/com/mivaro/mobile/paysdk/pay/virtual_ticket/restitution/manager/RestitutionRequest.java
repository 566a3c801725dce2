/*
 * Sends the offline-coupon query for a finished payment. The request fields are packed into a JSON
 * map, encrypted by PbeCrypto.encryptPbe and posted as one "data" parameter through the
 * RequestManager queue. A reply goes to a RestitutionResponseListener bound to this instance, and
 * that listener reads the callback field, so setCallback has to run before the response arrives.
 * Request errors go to the caller's error listener instead.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * RestitutionRequest
 */
public final class RestitutionRequest extends SdkErrorListener {

    /**
     * 查询结果的监听
     */
    private Response.Listener<PayResponse> responseListener = new RestitutionResponseListener(this);

    /**
     * 查询结果回调
     */
    RestitutionCallback callback;

    /**
     * setCallback
     *
     * @param callback4API 查询结果回调
     */
    public void setCallback(RestitutionCallback callback4API) {
        // This field is package-private because the response listener reads it directly, without a
        // null check.
        callback = callback4API;
    }

    /**
     * @param memberId      memberId
     * @param payOrderId        payOrderId
     * @param payAmount      payAmount
     * @param deviceId      deviceId
     * @param errorListener error
     */
    public void requestOfflineCoupon(String memberId, String payOrderId, String payAmount, String deviceId,
                                     Response.ErrorListener errorListener) {
        StringBuffer serverUrl = new StringBuffer();
        serverUrl.append(UrlConfig.getInstance().sdkServiceUrl);
        serverUrl.append("coupons/queryOfflineCoupon.do?");
        // The amount travels under the key "payMoney", not "payAmount"; the map keys, not the Java
        // parameter names, are what the server receives.
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("memberId", memberId);
        data.put("payOrderId", payOrderId);
        data.put("payMoney", payAmount);
        data.put("deviceId", deviceId);
        String encryptData = JSON.toJSONString(data);
        // Only the encrypted string is put into the request parameters; the plain JSON is not
        // added.
        String encryptedData = PbeCrypto.encryptPbe(encryptData);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("data", encryptedData);
        SdkJsonRequest restitutionRequest = new SdkJsonRequest(serverUrl.toString(), parameter,
                responseListener, errorListener);
        RequestManager.getInstance().addToQueue(restitutionRequest);
    }

}
