/*
 * Sends three activation requests as form posts to the configured SDK service URL: SMS code
 * sending, bind-phone code validation and user info completion. Each request JSON-encodes its
 * fields, encrypts the JSON into a single data parameter and queues a FormRequest, passing this
 * object both as the error listener and to RequestManager. Successful replies reach one of three
 * Volley listeners built at construction, which forward the CashierBean to the callback set
 * through the matching setter. A request sent before its setter is called still goes out, but its
 * reply is dropped.
 */
package com.mivaro.mobile.transfersdk.pay.activation.api;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.FormRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.NetErrorListener;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * API client for account activation requests
 */
public final class ActivationApi extends NetErrorListener {

    /**
     * These listeners hold this instance and read the callback fields when the reply arrives, so a
     * setter called after sending still receives that reply.
     */
    private Response.Listener<CashierBean> sendSmsResponse = new SendSmsResponseListener(this);
    private Response.Listener<CashierBean> validateResponse = new ValidateResponseListener(this);
    private Response.Listener<CashierBean> completeInfoResponse = new CompleteInfoResponseListener(this);
    ResponseCallback<CashierBean> sendSmsListener;
    ResponseCallback<CashierBean> validateListener;
    ResponseCallback<CashierBean> completeInfoListener;

    public final void setSendSmsListener(ResponseCallback<CashierBean> listener) {
        this.sendSmsListener = listener;
    }

    /**
     * The phone number is sent as a JSON object under the key mobilenum, then encrypted and posted
     * to user/sendPhoneValidateCode.do under the service URL.
     */
    public final void sendSmsCode(String phoneNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilenum", phoneNo);
        String jsonString = JSON.toJSONString(map);
        AppLog.logDebug(jsonString);

        List<NameValuePair> params = new ArrayList<>();
        String data = CryptoUtils.encrypt(jsonString);
        params.add(new BasicNameValuePair("data", data));

        String url = new StringBuffer(PayConfig.getInstance().sdkServiceUrl)
                .append("user/sendPhoneValidateCode.do").toString();
        FormRequest req = new FormRequest(url, params, sendSmsResponse, this);
        RequestManager.getInstance().addRequest(req, this);
    }

    public final void setValidateListener(ResponseCallback<CashierBean> listener) {
        this.validateListener = listener;
    }

    /**
     * Unlike sendSmsCode, this method does not log the plain JSON.
     */
    public final void validateBindPhoneCode(String phoneNo, String smsCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("smsCode", smsCode);
        String jsonString = JSON.toJSONString(map);

        List<NameValuePair> params = new ArrayList<>();
        String data = CryptoUtils.encrypt(jsonString);
        params.add(new BasicNameValuePair("data", data));

        String url = new StringBuffer(PayConfig.getInstance().sdkServiceUrl)
                .append("user/validateBindPhoneCode.do").toString();
        FormRequest req = new FormRequest(url, params, validateResponse, this);
        RequestManager.getInstance().addRequest(req, this);
    }

    /**
     * The caller supplies the whole field map, which is posted as a string map rather than a
     * NameValuePair list through the other FormRequest constructor.
     */
    public final void completeUserInfo(Map<String, Object> map) {
        String params = JSON.toJSONString(map);
        AppLog.logDebug(params);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("data", CryptoUtils.encrypt(params));

        String url = new StringBuffer(PayConfig.getInstance().sdkServiceUrl)
                .append("user/sdkCompleteUserInfo.do").toString();
        FormRequest req = new FormRequest(url, paramMap, completeInfoResponse, this);
        RequestManager.getInstance().addRequest(req, this);
    }

    public final void setCompleteInfoListener(ResponseCallback<CashierBean> listener) {
        this.completeInfoListener = listener;
    }
}
