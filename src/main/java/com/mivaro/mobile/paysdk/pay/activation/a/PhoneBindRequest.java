/*
 * Sends the three phone-binding calls: send an SMS code, check the code, and complete user info.
 * Each call turns its parameters into JSON, logs it, PBE-encrypts it and posts it as the single
 * form field "data" to a path under the SDK service URL. Each request is queued with this object
 * as its tag. This object is also the error listener for all three calls. Each success reply goes
 * through a listener that reads the matching callback field only when the reply arrives, so the
 * callbacks must be set before that or the reply is dropped.
 */
package com.mivaro.mobile.paysdk.pay.activation.a;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 发送验证码、校验验证码及完善资料请求
 */
public final class PhoneBindRequest extends SdkErrorListener {

    /**
     * Built during field initialization with this instance. It reads sendCodeCallback only when a
     * reply comes in, so the callback can still be set after construction.
     */
    private Response.Listener<PayResponse> sendCodeListener = new SendCodeResponseListener(this);
    ResultCallback<PayResponse> sendCodeCallback;

    public final void setSendCodeCallback(ResultCallback<PayResponse> callback) {
        sendCodeCallback = callback;
    }

    public final void sendPhoneValidateCode(String mobileNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilenum", mobileNum);
        String data = JSON.toJSONString(params);
        EpaLog.logDebug(data);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String pbeData = PbeCrypto.encryptPbe(data);
        list.add(new BasicNameValuePair("data", pbeData));
        // The path is appended directly to sdkServiceUrl with no separator added. Example: a base
        // ending in a slash gives that base followed by user/sendPhoneValidateCode.do.
        String url = new StringBuffer(UrlConfig.getInstance().sdkServiceUrl).append("user/sendPhoneValidateCode.do").toString();
        SdkJsonRequest request = new SdkJsonRequest(url, list, sendCodeListener, this);
        RequestManager.getInstance().addToQueueWithTag(request, this);
    }

    /**
     * 校验码校验
     */
    private Response.Listener<PayResponse> validateListener = new ValidateCodeResponseListener(this);
    ResultCallback<PayResponse> validateCallback;

    /**
     * 校验码校验
     */
    public final void validateBindPhoneCode(String phoneNo, String smsCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNo", phoneNo);
        params.put("smsCode", smsCode);
        String data = JSON.toJSONString(params);
        EpaLog.logDebug(data);
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String pbeData = PbeCrypto.encryptPbe(data);
        list.add(new BasicNameValuePair("data", pbeData));
        String url = new StringBuffer(UrlConfig.getInstance().sdkServiceUrl).append("user/validateBindPhoneCode.do").toString();

        SdkJsonRequest request = new SdkJsonRequest(url, list, validateListener, this);

        RequestManager.getInstance().addToQueueWithTag(request, this);
    }

    /**
     * 完善资料
     */
    ResultCallback<PayResponse> completeInfoCallback;
    private Response.Listener<PayResponse> completeInfoListener = new CompleteInfoResponseListener(this);

    /**
     * Unlike the other two calls, the caller supplies the whole parameter map. The encrypted
     * payload is passed to SdkJsonRequest as a map rather than as a name-value list.
     */
    public final void completeUserInfo(Map<String, Object> params) {
        String data = JSON.toJSONString(params);
        EpaLog.logDebug(data);

        Map<String, String> listField = new HashMap<String, String>();
        String pbeData = PbeCrypto.encryptPbe(data);
        listField.put("data", pbeData);

        String url = new StringBuffer(UrlConfig.getInstance().sdkServiceUrl).append("user/sdkCompleteUserInfo.do").toString();
        SdkJsonRequest request = new SdkJsonRequest(url, listField, completeInfoListener, this);
        RequestManager.getInstance().addToQueueWithTag(request, this);
    }

    public final void setValidateCallback(ResultCallback<PayResponse> callback) {
        validateCallback = callback;
    }

    public final void setCompleteInfoCallback(ResultCallback<PayResponse> callback) {
        this.completeInfoCallback = callback;
    }
}
