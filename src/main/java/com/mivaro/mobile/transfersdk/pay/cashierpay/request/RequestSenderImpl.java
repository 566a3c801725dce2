/*
 * Sends the cashier's certificate and payment calls, picking the endpoint from a numeric flag.
 * Each branch builds a JSON text by hand from Bundle values through JsonFieldUtil and encrypts it
 * with CryptoUtils. It puts the ciphertext under the single form field "data" and posts it with
 * FormRequest to baseUrl plus the endpoint path. Every request gets a new response and error
 * listener pair around the same callback, and RequestManager receives the request together with
 * this sender.
 */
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

public final class RequestSenderImpl<T> extends BaseCashierRequest<T> {
    /**
     * Read once when the class is initialised, so a later change to PayConfig's sdkServiceUrl does
     * not reach this constant.
     */
    private static final String baseUrl = PayConfig.getInstance().sdkServiceUrl;

    private Response.ErrorListener createErrorListener(ResponseCallback<CashierBean> listener) {
        return new RequestErrorListener(this, listener);
    }

    /**
     * cls is the type the response listener parses the reply data into.
     */
    private Response.Listener<CashierBean> createResponseListener(ResponseCallback<CashierBean> listener, Class<T> cls) {
        return new RequestResponseListener(this, listener, cls);
    }

    @Override
    public final void sendRequest(Bundle parameter, int flag, ResponseCallback<CashierBean> listener, Class<T> cls) {
        // Stays null when encryption or FormRequest construction throws; each branch still passes
        // it to addRequest after logging the message.
        FormRequest request = null;
        switch (flag) {
            // Flag 1011, user/certCheck.do: a JSON object with the idNo and payOrderId fields,
            // each taken from the Bundle key of the same name.
            case 1011:
                StringBuilder certCheckJson = new StringBuilder();
                certCheckJson.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("idNo"), "idNo")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId"));
                // The opening brace is prefixed to the first field and the closing one appended
                // here, with a comma between fields, so two fields give "{" + field1 + "," +
                // field2 + "}".
                certCheckJson.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + certCheckJson.toString());
                String certCheckText = certCheckJson.toString();
                Map certCheckForm = new HashMap<>();
                try {
                    certCheckForm.put("data", CryptoUtils.encrypt(certCheckText));

                    request = new FormRequest(baseUrl + "user/certCheck.do?", certCheckForm, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            // Flag 1012, user/applyCert.do: five fields (certSmsSessionId, smsCode, payOrderId,
            // appName and appPackage), read from Bundle keys of the same names; unlike 1011, the
            // plain JSON is not logged.
            case 1012:
                StringBuilder applyCertJson = new StringBuilder();
                applyCertJson.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("certSmsSessionId"), "certSmsSessionId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("smsCode"), "smsCode")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("appName"), "appName")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("appPackage"), "appPackage"));
                applyCertJson.append("}");
                String applyCertText = applyCertJson.toString();
                Map applyCertForm = new HashMap<>();
                try {
                    applyCertForm.put("data", CryptoUtils.encrypt(applyCertText));
                    request = new FormRequest(baseUrl + "user/applyCert.do?", applyCertForm, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            // Flag 1013, user/activeCert.do: cerReqId, cerSeirlNumber, payOrderId and pkcs10, each
            // read under its own name.
            case 1013:
                StringBuilder activeCertJson = new StringBuilder();
                activeCertJson.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("cerReqId"), "cerReqId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("cerSeirlNumber"), "cerSeirlNumber")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("pkcs10"), "pkcs10"));
                activeCertJson.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + activeCertJson.toString());
                String activeCertText = activeCertJson.toString();
                Map activeCertForm = new HashMap<>();
                try {
                    activeCertForm.put("data", CryptoUtils.encrypt(activeCertText));
                    request = new FormRequest(baseUrl + "user/activeCert.do?", activeCertForm, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            // Flag 1014, pays/installCertTransPays.do: eight scalar fields, then a payMode field
            // and a certSign field appended before the closing brace.
            case 1014:
                StringBuilder payJson = new StringBuilder();
                payJson.append("{" + JsonFieldUtil.buildJsonField((Object) parameter.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("orderType"), "orderType")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("rate"), "rate")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("simplePass"), "simplePass")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("uuidStr"), "uuidStr")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("signature"), "signature")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("signTime"), "signTime")).append(",")
                        .append(JsonFieldUtil.buildJsonField((Object) parameter.getString("payPwd"), "payPwd"));

                ArrayList payModeList = new ArrayList();
                Map payModeMap = new HashMap<>();
                payModeMap.put("rcsCode", parameter.getString("rcsCode"));
                // The Bundle key is "provideCode", while the key sent is "providerCode".
                payModeMap.put("providerCode", parameter.getString("provideCode"));
                payModeMap.put("payTypeCode", parameter.getString("payTypeCode"));
                payModeMap.put("payChannelCode", parameter.getString("payChannelCode"));
                // Bundle.getLong gives 0 when payMoney is absent, and the value is boxed so
                // fastjson writes it as a number.
                payModeMap.put("payMoney", Long.valueOf(parameter.getLong("payMoney")));
                // quickAuthId and bankName are sent only when quickAuthId is non-empty; otherwise
                // the map has five entries.
                if (!TextUtils.isEmpty(parameter.getString("quickAuthId"))) {
                    payModeMap.put("quickAuthId", parameter.getString("quickAuthId"));
                    payModeMap.put("bankName", parameter.getString("bankName"));
                }
                payModeList.add(JSON.toJSONString(payModeMap));
                // The list's toString wraps its one JSON string in brackets, so a map rendered as
                // {...} is sent as the text "[{...}]" for payMode.
                payJson.append(",").append(JsonFieldUtil.buildJsonField(payModeList + "", "payMode"));
                Map<String, Object> certSignMap = new HashMap<>();
                certSignMap.put("sn", parameter.getString("sn"));
                certSignMap.put("signData", parameter.getString("signData"));
                certSignMap.put("signValue", parameter.getString("signValue"));
                certSignMap.put("cerReqId", parameter.getString("cerReqId"));
                // Unlike payMode, certSign passes the map itself, holding sn, signData, signValue
                // and cerReqId, and leaves its rendering to JsonFieldUtil.
                payJson.append(",").append(JsonFieldUtil.buildJsonField(certSignMap, "certSign"));
                payJson.append("}");
                String payText = payJson.toString();
                Map payForm = new HashMap<>();
                try {
                    payForm.put("data", CryptoUtils.encrypt(payText));
                    request = new FormRequest(baseUrl + "pays/installCertTransPays.do?", payForm, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            // Flag 1015, user/sendPhoneCode.do: the only field is the fixed MId constant and
            // parameter is not read, so it may be null for this flag only.
            case 1015:
                StringBuilder sendCodeJson = new StringBuilder();
                sendCodeJson.append("{" + JsonFieldUtil.buildJsonField((Object) "SDKSERVICE-M-005", "MId"));
                sendCodeJson.append("}");
                AppLog.logInfoWithTag("paylog", "payment request param:" + sendCodeJson.toString());
                String sendCodeText = sendCodeJson.toString();
                Map sendCodeForm = new HashMap<>();
                try {
                    sendCodeForm.put("data", CryptoUtils.encrypt(sendCodeText));
                    request = new FormRequest(baseUrl + "user/sendPhoneCode.do?", sendCodeForm, createResponseListener(listener, cls), createErrorListener(listener));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                return;
            // Any other flag sends nothing and never invokes the callback.
            default:
                return;
        }
    }
}
