/*
 * Sends the credit-card cashier's network calls. sendWithErrorHandler asks the service for the
 * cashier with a public-key-encrypted bundle of order, device, network and app details, and
 * sendRequest, chosen by a numeric flag, submits a payment, submits one with an SMS code, or sends
 * an SMS. Each call builds a JSON string by hand from Bundle values, encrypts it into a single
 * data parameter, wraps it in an SdkJsonRequest whose success path goes to createResponseListener,
 * and queues it through RequestManager tagged with this instance. Errors go to a caller-supplied
 * listener, to CreditCallbackErrorListener or to CreditCashierErrorListener, depending on the
 * call.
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

public final class CreditCashierRequest<T> extends CashierBaseRequest<T> {
    /**
     * baseUrl
     */
    private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;
    /**
     * 创建网络请求的错误监听.
     *
     * @return ErrorListener.
     */
    private Response.ErrorListener createErrorListener() {
        // Used for the SMS flags 1017 and 1018, whose failures are only shown on screen and never
        // reach the callback.
        return new CreditCashierErrorListener(this);
    }

    @Override
    public final void sendRequest(Bundle requestData, int paymentRequestFlag, final ResultCallback<PayResponse>
            callback, Class<T> clazz) {
        SdkJsonRequest request = null;
        String url;
        // An unmatched flag falls through the switch: nothing is built, queued or reported to the
        // callback.
        switch (paymentRequestFlag) {
            case 1016:
                /* 信用卡支付 */
                url = baseUrl + "creditCashier/submit.do?";
                StringBuilder sb = new StringBuilder();
                // The payload is a JSON object with payOrderId, simplePass, payPwd and payModeKey
                // in that order, each read from requestData; JsonHelper.toJsonField takes the
                // value first and the field name second.
                sb.append("{").append(JsonHelper.toJsonField(requestData.getString("payOrderId"), "payOrderId")).append(",").append(JsonHelper.toJsonField(requestData.getString("simplePass"), "simplePass")).append(",").append(JsonHelper.toJsonField(requestData.getString("payPwd"), "payPwd")).append(",").append(JsonHelper.toJsonField(requestData.getString("payModeKey"), "payModeKey"));
                sb.append("}");
                EpaLog.logInfoWithTag("jone", "payment request param:");
                String encodeContent = sb.toString();
                Map<String, String> encodeParams = new HashMap<String, String>();
                SdkJsonRequest cashierRequest = null;
                try {
                    // Unlike the showCashier call, this data value is the encryptPbe output as is,
                    // without URL encoding.
                    encodeParams.put("data", PbeCrypto.encryptPbe(encodeContent));
                    // CreditCallbackErrorListener is given the callback, so a failed submit, other
                    // than a NeedLogonError, reaches it as onResult(null).
                    cashierRequest = new SdkJsonRequest(url, encodeParams, createResponseListener(callback, clazz), new CreditCallbackErrorListener(this, callback));
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(cashierRequest, this);
                break;
            case 1017:
                StringBuilder smsBuilder = new StringBuilder();
                smsBuilder.append("{").append(JsonHelper.toJsonField(requestData.getString("payOrderId"), "payOrderId"))
                        .append(",").append(JsonHelper.toJsonField(requestData.getString("payModeKey"), "payModeKey"))
                        .append(",").append(JsonHelper.toJsonField(requestData.getString("uuidStr"), "uuidStr"))
                        .append(",").append(JsonHelper.toJsonField(requestData.getString("signature"), "signature"))
                        .append(",").append(JsonHelper.toJsonField(requestData.getString("signTime"), "signTime"));

                // smsType and smsCode are nested as one smsInfo object after the five flat fields,
                // giving a payload shaped like {payOrderId, payModeKey, uuidStr, signature,
                // signTime, smsInfo:{smsType, smsCode}}.
                Map<String, Object> smsMap = new HashMap<>();
                smsMap.put("smsType", requestData.getString("smsType"));
                smsMap.put("smsCode", requestData.getString("smsCode"));
                smsBuilder.append(",").append(JsonHelper.mapToJsonField(smsMap, "smsInfo"));
                smsBuilder.append("}");
                EpaLog.logInfoWithTag("jone", "sms payment request param:");

                url = baseUrl + "creditCashier/validateSmsSubmit.do?";
                String encryptSmsContent = smsBuilder.toString();
                Map<String, String> smsParams = new HashMap<>();
                try {
                    smsParams.put("data", PbeCrypto.encryptPbe(encryptSmsContent));
                    request = new SdkJsonRequest(url, smsParams, createResponseListener(callback, clazz), createErrorListener());
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
            case 1018:
            	
				StringBuilder sendBuilder = new StringBuilder();
				
				sendBuilder.append("{").append(JsonHelper.toJsonField(requestData.getString("payOrderId"), "payOrderId")).append(",")
						.append(JsonHelper.toJsonField(requestData.getString("payModeKey"), "payModeKey")).append(",")
						.append(JsonHelper.toJsonField(requestData.getString("smsType"), "smsType"));

				sendBuilder.append("}");
				EpaLog.logInfoWithTag("jone", "sms send request param:" + sendBuilder.toString());
				String sendContent = sendBuilder.toString();
				url = baseUrl + "creditCashier/sendSms.do?";
				Map<String, String> smsSendParams = new HashMap<>();
				try {
					smsSendParams.put("data", PbeCrypto.encryptPbe(sendContent));
					request = new SdkJsonRequest(url, smsSendParams,
							createResponseListener(callback, clazz), createErrorListener());
				} catch (Exception e) {
					EpaLog.logErrorMessage(e.getMessage());
				}
				RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
        }
    }

    @Override
    public final String resolveRequestUrl(Bundle requestData, ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> clazz) {
        // Always returns null; this class sends only through sendRequest and sendWithErrorHandler.
        return null;
    }

    /**
     * Fetches the credit cashier. authInfo holds orderInfo from the Bundle, followed by
     * deviceInfo, riskCtlInfo, platformType, platformInfo and clientKey, taken from the inherited
     * getDeviceParams, getNetworkParams and getAppParams and from PbeCrypto.generateRandomKey.
     */
    @Override
    public final void sendWithErrorHandler(Bundle data,
                                     final ResultCallback<PayResponse> callback, Response.ErrorListener errorListener,
                                     Class<T> clazz) {
        String url = UrlConfig.getInstance().sdkServiceUrl;
        SdkJsonRequest request;
        StringBuilder sb = new StringBuilder();
        String payload;
        Map<String, Object> authMap = new HashMap<>();
        sb.append("{");
        url += "creditCashier/showCashier.do?";
        authMap.put("orderInfo", data.getString("orderInfo"));
        sb.append(JsonHelper.mapToJsonField(authMap, "authInfo")).append(",");
        sb.append(JsonHelper.toJsonField(getDeviceParams(), "deviceInfo")).append(",")
                .append(JsonHelper.toJsonField(getNetworkParams(), "riskCtlInfo")).append(",")
                .append(JsonHelper.toJsonField("02", "platformType")).append(",")
                .append(JsonHelper.toJsonField(getAppParams(data), "platformInfo")).append(",")
                .append(JsonHelper.toJsonField(PbeCrypto.generateRandomKey(), "clientKey")).append("}");
        EpaLog.logInfoWithTag("jone1", "channel request param:");
        payload = sb.toString();
        Map<String, String> params = new HashMap<>();
        try {
            // The payload is encrypted with UrlConfig's publicKey and then URL-encoded as UTF-8;
            // any exception in either step, or in building the request, is logged and leaves
            // request null.
            params.put("data", URLEncoder.encode(RsaEncryptor.encryptByPublicKey(payload, UrlConfig.getInstance().publicKey), "UTF-8"));
            // The caller's errorListener is used unchanged, so what happens on failure, and
            // whether the callback hears of it, is up to the caller.
            request = new SdkJsonRequest(url, params, createResponseListener(callback, clazz), errorListener);
        } catch (Exception e) {
            EpaLog.logErrorMessage(e.getMessage());
            request = null;
        }
        EpaLog.logInfoWithTag("jone1", "channel request param url: " + url);
        RequestManager.getInstance().addToQueueWithTag(request, this);
    }

}
