/*
 * Sends the SDK's login calls to the SDK service: password login, sending an SMS login code,
 * SMS-code login and password-free binding, chosen by the requestType number given to sendRequest.
 * Each branch builds a JSON string by hand, encrypts it with PbeCrypto, URL-encodes it as UTF-8
 * and posts it through SdkJsonRequest as the single form field data. The request is then handed to
 * the shared RequestManager with this model as its tag. Replies go to a listener that the
 * inherited createResponseListener builds from the caller's callback and target class. Both login
 * types share sendLoginRequest and differ only in the authInfo block.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.model;

import com.android.volley.Response;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public final class SdkLoginModel<T> extends CashierBaseRequest<T> {
    /**
     * Read once when the class is initialised, so every URL built here uses the sdkServiceUrl that
     * UrlConfig held at that moment; each endpoint path is appended to it with a trailing question
     * mark.
     */
    private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

    public SdkLoginModel() {
    }

    /**
     * Dispatches on requestType: 1019 is password login, 1020 sends an SMS login code, 1021 is
     * SMS-code login and 1022 binds without a password; any other value returns without sending
     * anything or touching the callback.
     */
    @Override
    public final void sendRequest(Bundle params, int requestType, ResultCallback<PayResponse> callback, Class<T> classOfT) {
        SdkJsonRequest request;
        SdkJsonRequest bindRequest = null;
        switch (requestType) {
            case 1019:
                this.sendLoginRequest(params, true, callback, classOfT);
                break;
            case 1020:
                String smsLoginUrl = baseUrl + "user/sendLoginPhoneCode.do?";
                StringBuilder smsRequestData = new StringBuilder();
                smsRequestData.append("{");
                // The SMS body holds only userAlias, read from params; Bundle.getString gives null
                // when the key is absent.
                smsRequestData.append(JsonHelper.toJsonField(params.getString("userAlias"), "userAlias"));
                smsRequestData.append("}");
                EpaLog.logInfoWithTag("mira", "sms send request param:" + smsRequestData.toString());
                String jsonBody = smsRequestData.toString();
                Map<String, String> postParams = new HashMap();

                // Encryption, encoding and request construction share one try, so a failure in any
                // of them is caught and only its message is logged.
                try {
                    postParams.put("data", URLEncoder.encode(PbeCrypto.encryptPbe(jsonBody), "UTF-8"));
                    request = new SdkJsonRequest(smsLoginUrl, postParams, this.createResponseListener(callback, classOfT), this);
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                    request = null;
                }

                EpaLog.logInfoWithTag("mira", "channel request param url: " + smsLoginUrl);
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
            case 1021:
                this.sendLoginRequest(params, false, callback, classOfT);
                break;
            case 1022:
                String bindUrl = baseUrl + "user/sdkBindEppUserWithoutPwd.do?";
                StringBuilder bindRequestData = new StringBuilder();
                // The bind branch reads nothing from params, so its body is just an empty JSON
                // object before encryption.
                bindRequestData.append("{");
                bindRequestData.append("}");
                EpaLog.logInfoWithTag("mira", "sms send request param:" + bindRequestData.toString());
                String bindJsonBody = bindRequestData.toString();
                Map<String, String> bindPostParams = new HashMap();

                try {
                    bindPostParams.put("data", URLEncoder.encode(PbeCrypto.encryptPbe(bindJsonBody), "UTF-8"));
                    bindRequest = new SdkJsonRequest(bindUrl, bindPostParams, this.createResponseListener(callback, classOfT), this);
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }

                EpaLog.logInfoWithTag("mira", "channel request param url: " + bindUrl);
                RequestManager.getInstance().addToQueueWithTag(bindRequest, this);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the shared login body for requestType 1019 and 1021: deviceInfo and platformInfo from
     * inherited helpers, a fixed platformType and an authInfo object. isPasswordLogin picks which
     * credential is filled, and the other is sent as an empty string, so both keys are always
     * present.
     */
    private void sendLoginRequest(Bundle params, boolean isPasswordLogin, ResultCallback<PayResponse> callback, Class<T> classOfT) {
        String loginUrl = baseUrl + "showNewCashier/loginAndShowNewCashier.do?";
        StringBuilder requestData = new StringBuilder();
        requestData.append("{");
        // Fields are joined by hand, with a comma before each one after the first; a new field
        // must follow the same pattern to keep the braces and commas balanced.
        requestData.append(JsonHelper.toJsonField(getDeviceParams(), "deviceInfo"));
        requestData.append(",").append(JsonHelper.toJsonField("02", "platformType"));
        requestData.append(",").append(JsonHelper.toJsonField(getAppParams(params), "platformInfo"));
        Map<String, Object> authInfoMap = new HashMap();
        // orderInfo is sent empty on both login paths.
        authInfoMap.put("orderInfo", "");
        authInfoMap.put("memberID", params.getString("memberID"));
        // For example, loginWithPassword("m1", "p") arrives with isPasswordLogin true and yields
        // memberID m1, loginPWD p, an empty code and loginType 0. loginWithSmsCode("m1", "123456")
        // yields an empty loginPWD, code 123456 and loginType 1.
        if (isPasswordLogin) {
            authInfoMap.put("loginPWD", params.getString("loginPWD"));
            authInfoMap.put("code", "");
            authInfoMap.put("loginType", "0");
        } else {
            authInfoMap.put("loginPWD", "");
            authInfoMap.put("code", params.getString("code"));
            authInfoMap.put("loginType", "1");
        }

        requestData.append(",").append(JsonHelper.mapToJsonField(authInfoMap, "authInfo"));
        requestData.append("}");
        // The request body carries the password or SMS code, so only the login type is logged
        EpaLog.logInfoWithTag("mira", "login sdk channel request param: loginType=" + authInfoMap.get("loginType"));
        String jsonBody = requestData.toString();
        SdkJsonRequest request = null;
        Map<String, String> postParams = new HashMap();

        // Errors from encryption, encoding or request construction are caught here, and only their
        // message is logged.
        try {
            postParams.put("data", URLEncoder.encode(PbeCrypto.encryptPbe(jsonBody), "UTF-8"));
            request = new SdkJsonRequest(loginUrl, postParams, this.createResponseListener(callback, classOfT), this);
        } catch (Exception e) {
            EpaLog.logErrorMessage(e.getMessage());
        }

        EpaLog.logInfoWithTag("mira", "channel request param url: " + loginUrl);
        RequestManager.getInstance().addToQueueWithTag(request, this);
    }

    /**
     * Has an empty body, so calls through this entry point send no request.
     */
    @Override
    public final void sendWithErrorHandler(Bundle params, ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> classOfT) {
    }

    /**
     * Always returns null; each branch of sendRequest builds its own URL instead.
     */
    @Override
    public final String resolveRequestUrl(Bundle params, ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> classOfT) {
        return null;
    }
}
