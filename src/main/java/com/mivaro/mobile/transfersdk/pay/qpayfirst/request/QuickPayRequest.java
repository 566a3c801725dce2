/*
 * Builds and queues the quick-pay network calls for a card payment: card BIN lookup, contract
 * cancellation, sending a verification SMS, and placing the signed order. Each call packs its
 * parameters into JSON, encrypts it into the form field "data", and posts it under the configured
 * service URL. Responses go to package listeners that read the callbacks stored here at response
 * time, so a callback set after the call is still used. The order call is different: its error
 * callback is captured when the call is made. Errors of the other calls go to the inherited
 * NetErrorListener handling.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.common.net.FormRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.NetErrorListener;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.MoneyFormatter;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 刷卡支付相关请求
 */
public class QuickPayRequest extends NetErrorListener {
    
    /**
     * TAG标识
     */
    static final String TAG = QuickPayRequest.class.getSimpleName();

    /**
     * 银行卡bin查询监听
     */
    private Response.Listener<CashierBean> cardBinListener = new CardBinListener(this);
    
    /**
     * 刷卡支付下单监听
     */
    private Response.Listener<CashierBean> signListener = 
            new UserInfoListener(this);

    /**
     * 解约监听
     */
    private Response.Listener<CashierBean> cancelListener = new EmptyListener(this);
    
    /**
     * 短信监听
     */
    private Response.Listener<CashierBean> smsListener = new SmsListener(this);
    
    /**
     * Read by CardBinListener when the BIN reply arrives; if it is null, the reply is ignored.
     */
    ResponseCallback<CashierBean> cardBinCallback;
    /**
     * Read by SmsListener in the same way when the SMS reply arrives.
     */
    ResponseCallback<CashierBean> smsCallback;
    /**
     * 刷卡支付下单响应回调
     */
    ResponseCallback<CashierBean> userInfoCallback;
    
    /**
     * 银行卡bin查询
     */
    public final void queryCardBin(final Bundle bundle) {

        Map<String, Object> map = new HashMap<String, Object>();
        // Values are read from the bundle with "" given as the fallback for each key.
        map.put("payOrderId", MoneyFormatter.getString(bundle, "payOrderId", ""));
        map.put("cardNo", MoneyFormatter.getString(bundle, "cardNo", ""));

        String jsonText = JSON.toJSONString(map);
        
        Map<String, String> params = new HashMap<String, String>();
        // The JSON {payOrderId, cardNo} is encrypted and becomes the only form field.
        params.put("data", CryptoUtils.encrypt(jsonText));
        
        StringBuffer url = new StringBuffer(PayConfig.getInstance().
                sdkServiceUrl).append("card/quickPayTransCardBin.do");
        FormRequest request = new FormRequest(url.toString(), params, 
                cardBinListener, this);
        // Queued with this object as the second argument, as every call in this class is.
        RequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 设置银行卡bin查询响应监听器
     * @param aListener 监听器
     */
    public final void setCardBinCallback(
            final ResponseCallback<CashierBean> aListener) {
        // This can be set after queryCardBin, as long as it is set before the reply arrives.
        this.cardBinCallback = aListener;
    }

    /**
     * 解约
     * @param payOrderId 订单号
     */
    public final void cancelContract(final String payOrderId) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("payOrderId", payOrderId);

        String jsonText = JSON.toJSONString(map);
        AppLog.logDebug(jsonText);

        // Unlike the other calls, the form body here is a list of name-value pairs; it still holds
        // only the encrypted "data" field.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String signData = CryptoUtils.encrypt(jsonText);
        params.add(new BasicNameValuePair("data", signData));
            
        StringBuffer url = new StringBuffer(PayConfig.getInstance().
                sdkServiceUrl).append("user/cancelContract.do");
        // EmptyListener discards the success reply, so the caller gets no callback for a completed
        // cancellation.
        FormRequest request = new FormRequest(url.toString(), params, 
                cancelListener, this);
        RequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 发送短信
     * @param bundle 参数
     */
    public final void sendTransSms(final Bundle bundle) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("smsType", MoneyFormatter.getString(bundle, "smsType", ""));
        map.put("payOrderId", MoneyFormatter.getString(bundle, "payOrderId", ""));
        // payMode is taken from the bundle as a parcelable list and serialized by fastjson
        // together with the card fields nested below.
        map.put("payMode", bundle.getParcelableArrayList("payMode"));

        Map<String, Object> payModeInfo = new HashMap<String, Object>();
        payModeInfo.put("bankName", MoneyFormatter.getString(bundle, "bankName", ""));
        payModeInfo.put("certNo", MoneyFormatter.getString(bundle, "certNo", ""));
        payModeInfo.put("cardType", MoneyFormatter.getString(bundle, "cardType", ""));
        payModeInfo.put("cvv", MoneyFormatter.getString(bundle, "cvv", ""));
        payModeInfo.put("expYear", MoneyFormatter.getString(bundle, "expYear", ""));
        payModeInfo.put("expMonth", MoneyFormatter.getString(bundle, "expMonth", ""));
        payModeInfo.put("mobileNo", MoneyFormatter.getString(bundle, "mobileNo", ""));
        payModeInfo.put("cardHolderName", MoneyFormatter.getString(bundle, "cardHolderName", ""));
        payModeInfo.put("cardNo", MoneyFormatter.getString(bundle, "cardNo", ""));
        
        // The card fields go into a nested "bankCardInfo" object, giving {smsType, payOrderId,
        // payMode, bankCardInfo:{...}}.
        map.put("bankCardInfo", payModeInfo);
        
        String jsonText = JSON.toJSONString(map);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", CryptoUtils.encrypt(jsonText));
        
        StringBuffer url = new StringBuffer(PayConfig.getInstance().
                sdkServiceUrl).append("sdkSendSms/sendTransSms.do");
        FormRequest request = new FormRequest(url.toString(), params, 
                smsListener, this);
        RequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 设置短信响应监听器
     * @param aListener 监听器
     */
    public final void setSmsCallback(
            final ResponseCallback<CashierBean> aListener) {
        // Follows the same timing rule as setCardBinCallback.
        this.smsCallback = aListener;
    }


    /**
     * 刷卡支付下单接口
     * @param bundle 参数
     */
    public final void signQuickPayTrans(final Bundle bundle) {
        
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("payOrderId", MoneyFormatter.getString(bundle, "payOrderId", ""));
        // merchantOrderIds is a string array and is null if the bundle lacks that key.
        map.put("merchantOrderIds", bundle.getStringArray("merchantOrderIds"));
        map.put("orderType", MoneyFormatter.getString(bundle, "orderType", ""));
        map.put("payMode", bundle.getParcelableArrayList("payMode"));
        
        Map<String, Object> smsInfo = new HashMap<String, Object>();
        smsInfo.put("smsType", MoneyFormatter.getString(bundle, "smsType", ""));
        smsInfo.put("smsCode", MoneyFormatter.getString(bundle, "smsCode", ""));
        smsInfo.put("smsSessionId", MoneyFormatter.getString(bundle, "smsSessionId", ""));
        smsInfo.put("paySerialNum", MoneyFormatter.getString(bundle, "paySerialNum", ""));
        // The SMS verification fields are nested under "smsInfo".
        map.put("smsInfo", smsInfo);
        
        String jsonText = JSON.toJSONString(map);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", CryptoUtils.encrypt(jsonText));

        String serviceUrl = PayConfig.getInstance().sdkServiceUrl;
        StringBuffer url = new StringBuffer(serviceUrl).
                    append("pays/signQuickTransPays.do");
        // Only this call uses its own ErrorListener, built with userInfoCallback as it stands now.
        // setUserInfoCallback must therefore run before signQuickPayTrans, or errors reach no
        // callback.
        FormRequest request = new FormRequest(url.toString(), params, 
                signListener, new ErrorListener(this, userInfoCallback));
        RequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 设置刷卡支付下单响应监听器
     * @param aListener 监听器
     */
    public final void setUserInfoCallback(
            final ResponseCallback<CashierBean> aListener) {
        // Read by UserInfoListener when the order reply arrives, and copied into the ErrorListener
        // of each later signQuickPayTrans call.
        this.userInfoCallback = aListener;
    }
    
}
