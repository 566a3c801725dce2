/*
 * Sends the two encrypted requests of the card check in the pay-password reset flow: one asks the
 * server to send a validation SMS, the other checks card number, certificate number and SMS code
 * against a pay order. Each request serializes its parameters to JSON with fastjson, encrypts that
 * string with PbeCrypto, posts the ciphertext as the single "data" entry and queues the
 * JsonRequest on the shared RequestManager. Successful responses go to SmsSendCallback or
 * SmsVerifyCallback, which read smsObserver or resetObserver from this object, and errors go to
 * this object as the BaseErrorListener. An observer must be set before its response arrives, or
 * that result is dropped.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.PbeCrypto;
import com.mivaro.mobile.paysdk.kernel.network.http.BaseErrorListener;
import com.mivaro.mobile.paysdk.kernel.network.http.JsonRequest;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码重置Request
 *
 */
public final class CardVerifyRequest extends BaseErrorListener
{
    /**
     * Package-private so SmsSendCallback can read it; while null, send-SMS results are silently
     * ignored.
     */
    ResultCallback<FindPayPwdMethodBean> smsObserver = null;

    /**
     * Read by SmsVerifyCallback, so it receives the result of validateCertNoAndSms rather than of
     * a password reset.
     */
    ResultCallback<FindPayPwdMethodBean> resetObserver = null;
    
    /**
     * Each listener keeps a back-reference to this instance, so observers set later are still seen
     * when the response arrives.
     */
    private Response.Listener<CashierBean> sendSmsCallback = new SmsSendCallback(this);
    private Response.Listener<CashierBean> validateCallback = new SmsVerifyCallback(this);
    
    public final void sendValidateSms()
    {
        StringBuilder sendUrl = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        sendUrl.append("sdkResetPwd/sendValidateSMS.do?");
        // With no parameters, the serialized payload is the empty JSON object "{}", which is still
        // encrypted and sent.
        Map varMap = new HashMap();
        String jsonStr = JSON.toJSONString(varMap);
        // The map is replaced so that only the ciphertext is posted, never the plain parameters.
        varMap = new HashMap();
        varMap.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest request = new JsonRequest(sendUrl.toString(), varMap, sendSmsCallback, this);
        RequestManager.getInstance().add(request);
    }
    
    /**
     * 设置验证短信回调
     * @param observer
     */
    public final void setSmsObserver(ResultCallback<FindPayPwdMethodBean> observer)
    {
        this.smsObserver = observer;
    }
    
    /**
     * 校验短信验证码
     *
     * @param cardId
     * @param orderId
     * @param cardCertNo
     * @param smsCode
     * @param ordersId
     */
    public final void validateCertNoAndSms(String cardId, String orderId, String
        cardCertNo, String smsCode, String[] ordersId)
    {
        StringBuilder sendUrl = new StringBuilder(EnvConfig.getInstance().sdkServiceUrl);
        sendUrl.append("sdkResetPwd/validateCertNoAndSMS.do?");
        Map varMap = new HashMap();
        varMap.put("cardNo", cardId);
        varMap.put("payOrderId", orderId);
        varMap.put("certNo", cardCertNo);
        varMap.put("smsCode", smsCode);
        // The array is serialized as a JSON array; fastjson's default settings leave null map
        // values out of the output.
        varMap.put("merchantOrderIds", ordersId);
        String jsonStr = JSON.toJSONString(varMap);
        varMap = new HashMap();
        varMap.put("data", PbeCrypto.encrypt(jsonStr));
        JsonRequest request = new JsonRequest(sendUrl.toString(), varMap, validateCallback, this);
        RequestManager.getInstance().add(request);
    }
    
    /**
     * 设置验证回调
     * @param aResultCallback
     */
    public final void setResetObserver(ResultCallback<FindPayPwdMethodBean> aResultCallback)
    {
        this.resetObserver = aResultCallback;
    }
}
