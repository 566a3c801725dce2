package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.Response;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.common.net.FormRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.JsonFieldUtil;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the cashier certificate and payment requests; the flag chooses the endpoint and which
 * Bundle keys are packed into the encrypted "data" form field.
 */
public final class RequestSenderImpl<T> extends BaseCashierRequest<T> {
    /**
     * Read once when the class loads, so a later change to PayConfig's sdkServiceUrl does not
     * reach this sender.
     */
    private static final String baseUrl = PayConfig.getInstance().sdkServiceUrl;

    private Response.ErrorListener createErrorListener(ResponseCallback<CashierBean> listener) {
        return new RequestErrorListener(this, listener);
    }

    private Response.Listener<CashierBean> createResponseListener(ResponseCallback<CashierBean> listener, Class<T> cls) {
        return new RequestResponseListener(this, listener, cls);
    }

    /**
     * Each case builds a JSON-like string by hand, encrypts it, and queues a FormRequest with
     * listeners bound to this sender. An unknown flag returns without sending anything, and no
     * listener is called.
     */
    @Override
    public final void sendRequest(Bundle parameter, int flag, ResponseCallback<CashierBean> listener, Class<T> cls) {
        FormRequest request = null;
        switch (flag) {
            case 1011:
                StringBuilder logBuilder7 = new StringBuilder();
                // The fields are joined with literal commas and braces, so adding or removing a
                // field means adjusting the separators by hand.
                logBuilder7.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("idNo"), "idNo")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId"));
                logBuilder7.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + logBuilder7.toString());
                String encStringDirect = logBuilder7.toString();
                Map map8 = new HashMap<>();
                try {
                    // If encryption throws, request stays null and that null is still passed to
                    // addRequest below.
                    map8.put("data", CryptoUtils.encrypt(encStringDirect));

                    request = new FormRequest(baseUrl + "user/certCheck.do?", map8, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                // This runs even after a caught exception, so whatever RequestManager does with a
                // null request decides the outcome.
                RequestManager.getInstance().addRequest(request, this);
                return;
            case 1012:
                StringBuilder logBuilder6 = new StringBuilder();
                // Unlike 1011 and 1013, this payload is not written to the paylog before it is
                // encrypted.
                logBuilder6.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("certSmsSessionId"), "certSmsSessionId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("smsCode"), "smsCode")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("appName"), "appName")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("appPackage"), "appPackage"));
                logBuilder6.append("}");
                String encStringDirect2 = logBuilder6.toString();
                Map map7 = new HashMap<>();
                try {
                    map7.put("data", CryptoUtils.encrypt(encStringDirect2));
                    request = new FormRequest(baseUrl + "user/applyCert.do?", map7, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e2) {
                    AppLog.logError(e2.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            case 1013:
                StringBuilder logBuilder5 = new StringBuilder();
                logBuilder5.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("cerReqId"), "cerReqId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("cerSeirlNumber"), "cerSeirlNumber")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("pkcs10"), "pkcs10"));
                logBuilder5.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + logBuilder5.toString());
                String encStringDirect3 = logBuilder5.toString();
                Map map6 = new HashMap<>();
                try {
                    map6.put("data", CryptoUtils.encrypt(encStringDirect3));
                    request = new FormRequest(baseUrl + "user/activeCert.do?", map6, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e3) {
                    AppLog.logError(e3.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            case 1014:
                StringBuilder logBuilder4 = new StringBuilder();
                // This builds the payment body: the order and sign fields first, then payMode and
                // certSign are appended before the closing brace.
                logBuilder4.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("orderType"), "orderType")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("rate"), "rate")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("simplePass"), "simplePass")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("uuidStr"), "uuidStr")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("signature"), "signature")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("signTime"), "signTime")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payPwd"), "payPwd"));

                ArrayList arrayList = new ArrayList();
                Map map5 = new HashMap<>();
                map5.put("rcsCode", parameter.getString("rcsCode"));
                // The map key is "providerCode", but the Bundle key read here is "provideCode".
                map5.put("providerCode", parameter.getString("provideCode"));
                map5.put("payTypeCode", parameter.getString("payTypeCode"));
                map5.put("payChannelCode", parameter.getString("payChannelCode"));
                // getLong returns 0 when "payMoney" is absent, so a missing amount is sent as 0.
                map5.put("payMoney", Long.valueOf(parameter.getLong("payMoney")));
                // quickAuthId and bankName go into the map only when quickAuthId is non-empty, and
                // they are added together.
                if (!TextUtils.isEmpty(parameter.getString("quickAuthId"))) {
                    map5.put("quickAuthId", parameter.getString("quickAuthId"));
                    map5.put("bankName", parameter.getString("bankName"));
                }
                // payMode is a list that always holds exactly one JSON-encoded map. Its string
                // form (the list wrapping the map JSON) is passed to toJsonField.
                arrayList.add(JSON.toJSONString(map5));
                logBuilder4.append(",").append(JsonFieldUtil.buildJsonField(arrayList + "", "payMode"));
                Map<String, Object> map4 = new HashMap<>();
                map4.put("sn", parameter.getString("sn"));
                map4.put("signData", parameter.getString("signData"));
                map4.put("signValue", parameter.getString("signValue"));
                map4.put("cerReqId", parameter.getString("cerReqId"));
                logBuilder4.append(",").append(JsonFieldUtil.buildJsonField(map4, "certSign"));
                logBuilder4.append("}");
                String encStringDirect4 = logBuilder4.toString();
                Map map3 = new HashMap<>();
                try {
                    map3.put("data", CryptoUtils.encrypt(encStringDirect4));
                    request = new FormRequest(baseUrl + "pays/installCertTransPays.do?", map3, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e4) {
                    AppLog.logError(e4.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            case 1015:
                StringBuilder logBuilder3 = new StringBuilder();
                // This request carries only the fixed "MId" value and takes nothing from the
                // Bundle.
                logBuilder3.append("{" + JsonFieldUtil.buildJsonField((Object) "SDKSERVICE-M-005", "MId"));
                logBuilder3.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + logBuilder3.toString());
                String encStringDirect5 = logBuilder3.toString();
                Map map2 = new HashMap<>();
                try {
                    map2.put("data", CryptoUtils.encrypt(encStringDirect5));
                    request = new FormRequest(baseUrl + "user/sendPhoneCode.do?", map2, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e5) {
                    AppLog.logError(e5.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            default:
                return;
        }
    }
}
