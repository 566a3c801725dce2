/*
 * Requests the external-merchant cashier. resolveRequestUrl hands its arguments to
 * requestExMerchantCashier, which builds the same JSON as the credit cashier's showCashier call:
 * order info, device, network and app details, and a client key. It encrypts that JSON with the
 * configured public key, queues it through RequestManager tagged with this instance, and returns
 * the endpoint URL. The response arrives later through createResponseListener and the caller's
 * ErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.RsaEncryptor;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class ExMerchantCashierRequest<T> extends CashierBaseRequest<T> {
    /**
     * baseUrl
     */
    private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

    /**
     * 发送外部商户收银台请求，返回请求地址
     */
    private String requestExMerchantCashier(Bundle requestData
            , final ResultCallback<PayResponse> callback
            , Response.ErrorListener errorListener, Class<T> clazz) {
        // The returned string is the endpoint built below, not anything from the server; it is
        // returned right after queuing, before any response exists.
        EpaLog.logInfoWithTag("jone", "paymentNetRequestWithErrorListener");
        //请求地址
        String url = baseUrl + "showNewCashier/sdkShowExMerchantCashier.do?";
        String payload;
        SdkJsonRequest request;
        StringBuilder sb = new StringBuilder();
        Map<String, Object> authMap = new HashMap<>();
        sb.append("{");
        authMap.put("orderInfo", requestData.getString("orderInfo"));
        // orderInfo from the Bundle is nested inside an authInfo object that leads the payload.
        sb.append(JsonHelper.mapToJsonField(authMap, "authInfo")).append(",");
        sb.append(JsonHelper.toJsonField(getDeviceParams(), "deviceInfo")).append(",")
                .append(JsonHelper.toJsonField(getNetworkParams(), "riskCtlInfo")).append(",")
                .append(JsonHelper.toJsonField("02", "platformType")).append(",")
                .append(JsonHelper.toJsonField(getAppParams(requestData), "platformInfo")).append(",")
                .append(JsonHelper.toJsonField(PbeCrypto.generateRandomKey(), "clientKey")).append("}");
        EpaLog.logInfoWithTag("jone1", "channel request param:");
        payload = sb.toString();

        Map<String, String> params = new HashMap<>();
        try {
            // The encrypted text is URL-encoded as UTF-8 before it goes into the single data
            // parameter.
            params.put("data", URLEncoder.encode(RsaEncryptor.encryptByPublicKey(payload, UrlConfig.getInstance().publicKey), "UTF-8"));
            request = new SdkJsonRequest(url, params, createResponseListener(callback, clazz), errorListener);
        } catch (Exception e) {
            // On an exception the failure is only logged and the same URL is still returned, so
            // the return value does not show whether a request was built.
            EpaLog.logErrorMessage(e.getMessage());
            request = null;
            EpaLog.logInfoWithTag("jone1", "channel request param url: " + url);
            RequestManager.getInstance().addToQueueWithTag(request, this);
            return url;
        }
        EpaLog.logInfoWithTag("jone1", "channel request param url: " + url);
        RequestManager.getInstance().addToQueueWithTag(request, this);
        return url;
    }

    @Override
    public final void sendRequest(Bundle requestData, int paymentRequestFlag, final ResultCallback<PayResponse> callback, Class<T> clazz) {

    }

    @Override
    public final void sendWithErrorHandler(Bundle requestData, final ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> clazz) {

    }

    @Override
    public final String resolveRequestUrl(Bundle requestData, ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> clazz) {
        // Returns the endpoint URL from requestExMerchantCashier; the server's answer comes
        // through the callback and errorListener.
        return requestExMerchantCashier(requestData,callback,errorListener,clazz);
    }
}
