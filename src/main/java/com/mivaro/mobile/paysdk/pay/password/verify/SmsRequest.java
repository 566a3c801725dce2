/*
 * Sends the two SMS steps of password retrieval: requesting a validation SMS, and checking the
 * card, certificate number and SMS code together. Each call encrypts its JSON parameters with
 * PbeCrypto, queues a SdkJsonRequest, and routes the reply to its own listener. That listener
 * rewraps the reply as a PwdSetResponse for the matching callback. Errors go to the inherited
 * SdkErrorListener, which is passed as each request's error listener.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.password.response.PwdSetResponse;

import java.util.HashMap;
import java.util.Map;

public final class SmsRequest extends SdkErrorListener {

    /**
     * Receives the send-SMS result through SmsSendListener. If it is not set before the reply
     * arrives, the reply is dropped.
     */
    ResultCallback<PwdSetResponse> validateCallback = null;
    /**
     * Receives the certificate-and-SMS check result through CertValidateListener. If it is unset,
     * the reply is ignored.
     */
    ResultCallback<PwdSetResponse> certCallback = null;
    private Response.Listener<PayResponse> smsListener = new SmsSendListener(this);
    private Response.Listener<PayResponse> certListener = new CertValidateListener(this);

    public void sendValidateSms() {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/sendValidateSMS.do?";
        Map<String, String> requestParam = new HashMap<String, String>();

        Map<String, Object> params = new HashMap<String, Object>();
        // An empty map serializes to "{}", so the encrypted payload carries no fields.
        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest smsRequest = new SdkJsonRequest(
                base,
                requestParam,
                smsListener, this);

        RequestManager.getInstance().addToQueue(smsRequest);
    }

    public void setValidateCallback(ResultCallback<PwdSetResponse> callback) {
        this.validateCallback = callback;
    }

    public void validateCertAndSms(String cardNo, String payOrderId, String certNO, String sms) {
        String base = UrlConfig.getInstance().sdkServiceUrl;
        base += "sdkResetPwd/validateCertNoAndSMS.do?";
        Map<String, String> requestParam = new HashMap<String, String>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardNo", cardNo);
        params.put("payOrderId", payOrderId);
        params.put("certNo", certNO);
        params.put("smsCode", sms);
        // The merchant order ids are not passed in. They are read from the shared
        // PayState.messages, which PwdFlowStarter sets at the start of cashier flows.
        params.put("merchantOrderIds", PayState.messages);
        String data = JSON.toJSONString(params);

        requestParam.put("data", PbeCrypto.encryptPbe(data));
        SdkJsonRequest verifyRequest = new SdkJsonRequest(
                base,
                requestParam,
                certListener, this);

        RequestManager.getInstance().addToQueue(verifyRequest);
    }

    public void setCertCallback(ResultCallback<PwdSetResponse> callback) {
        this.certCallback = callback;
    }
}
