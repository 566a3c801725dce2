/*
 * Posts the simple-password registration to the registSimplePwd endpoint and reports the outcome
 * through ResetRequestListener, which calls the public callback. This object is passed as the
 * error listener, so network errors go to the inherited SdkErrorListener handling.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public final class ResetRequest extends SdkErrorListener {
    private Response.Listener<PayResponse> listener = new ResetRequestListener(this);

    /**
     * Must be set before sendResetRequest, because ResetRequestListener calls it without a null
     * check.
     */
    public ResetResultCallback callback;

    public void sendResetRequest(Bundle arguments) {
        String url = UrlConfig.getInstance().sdkServiceUrl;
        url += "simpwd/registSimplePwd.do?";
        Map<String, String> requestParam = new HashMap<>();

        Map<String, String> params = new HashMap<>();
        params.put("payOrderId", arguments.getString("payOrderId"));
        params.put("paymentSimplepwd", arguments.getString("paymentSimplepwd"));
        params.put("uuid", arguments.getString("uuid"));
        // The three Bundle values are serialized to JSON, encrypted with PbeCrypto, and sent as
        // the single "data" parameter. A missing key puts null into the map.
        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest request = new SdkJsonRequest(
                url,
                requestParam,
                listener, this);

        RequestManager.getInstance().addToQueue(request);
    }
}
