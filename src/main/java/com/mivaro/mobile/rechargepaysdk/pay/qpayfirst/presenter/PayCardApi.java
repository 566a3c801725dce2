/*
 * Builds and sends the card payment requests for BIN check, SMS sending, signed payment and
 * contract cancellation. Each method turns its inputs into JSON with fastjson and encrypts that
 * string with CryptoUtils into a single data parameter. It then appends an endpoint path to the
 * configured SDK service URL and queues the request through RequestController, tagged with this
 * object. Replies go to the helper listeners built in the instance initializer, which read the
 * matching callback fields when the reply arrives. Failures go to this object as the error
 * listener, except in signPay, which uses an ErrorResponseListener.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.BaseErrorHandler;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.JsonResponseRequest;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.AmountUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayCardApi extends BaseErrorHandler {

    /**
     * Log tag also used by ErrorResponseListener in this package.
     */
    static final String TAG = PayCardApi.class.getSimpleName();

    /**
     * Package-visible so CardBinCheckCallback can read it; while it is null, BIN check results are
     * dropped.
     */
    ResponseCallback<CashierBean> cardCheckListener;
    private Response.Listener<CashierBean> cardCheckCallback;
    /**
     * Read by UserInfoSwitchCallback on success and captured by ErrorResponseListener when signPay
     * runs.
     */
    ResponseCallback<CashierBean> signPayListener;
    private Response.Listener<CashierBean> signPayCallback;
    /**
     * Read by SendSmsCallback; while it is null, SMS replies are dropped.
     */
    ResponseCallback<CashierBean> sendSmsListener;
    private Response.Listener<CashierBean> sendSmsCallback;
    /**
     * cancelContract replies go here and are ignored; there is no setter for a cancel callback.
     */
    private Response.Listener<CashierBean> cancelContractCallback;

    {
        // Built per instance, so each helper holds this api and sees its current callback fields.
        cardCheckCallback = new CardBinCheckCallback(this);
        sendSmsCallback = new SendSmsCallback(this);
        // signPay successes go through UserInfoSwitchCallback, which extracts payOrderId and
        // completeUserInfoSwitch.
        signPayCallback = new UserInfoSwitchCallback(this);
        cancelContractCallback = new NoopResponseListener(this);
    }

    /**
     * 卡bin校验信息.
     */
    public final void cardCheck(final Bundle bundle) {
        // 设置查询BIN信息的参数
        Map<String, Object> response = new HashMap<String, Object>();
        // A missing Bundle key becomes an empty string rather than null in the JSON.
        response.put("payOrderId", AmountUtils.getStringOrDefault(bundle, "payOrderId", ""));
        response.put("cardNo", AmountUtils.getStringOrDefault(bundle, "cardNo", ""));
        response.put("orderType", AmountUtils.getStringOrDefault(bundle, "orderType", ""));
        String jsonParam = JSON.toJSONString(response);

        Map<String, String> param = new HashMap<String, String>();
        // Only the encrypted JSON is sent, under the single key data.
        param.put("data", CryptoUtils.encrypt(jsonParam));

        // The service URL is read on each call, so a config change applies to the next request.
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        sb.append("recharge/cardCheck.do");
        JsonResponseRequest httpRequest = new JsonResponseRequest(sb.toString(), param,
                cardCheckCallback, this);

        RequestController.getInstance().addTaggedRequest(httpRequest, this);
    }

    /**
     * 设置监听.
     */
    public final void setCardCheckListener(ResponseCallback<CashierBean> cardCheckListener) {
        this.cardCheckListener = cardCheckListener;
    }

    /**
     * 撤销支付协议.
     *
     * @param payOrderId 支付订单号
     */
    public final void cancelContract(final String payOrderId) {
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("payOrderId", payOrderId);
        String jsonParam = JSON.toJSONString(response);
        Logger.debug(jsonParam);
        // Unlike the other calls, the parameters go as a NameValuePair list, so a different
        // JsonResponseRequest constructor is used.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        NameValuePair value = new BasicNameValuePair("data", CryptoUtils.encrypt(jsonParam));
        param.add(value);

        StringBuffer sb = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        sb.append("user/cancelContract.do");
        JsonResponseRequest httpRequest = new JsonResponseRequest(sb.toString(), param,
                cancelContractCallback, this);

        RequestController.getInstance().addTaggedRequest(httpRequest, this);
    }

    /**
     * 发送短信.
     */
    public final void sendSms(final Bundle mBundle) {
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("smsType", AmountUtils.getStringOrDefault(mBundle, "smsType", ""));
        response.put("payOrderId", AmountUtils.getStringOrDefault(mBundle, "payOrderId", ""));
        response.put("orderType", AmountUtils.getStringOrDefault(mBundle, "orderType", ""));
        // The Parcelable list itself is left to fastjson to serialise; a missing key gives null.
        final List<Parcelable> payMode = mBundle.getParcelableArrayList("payMode");
        response.put("payMode", payMode);

        // Card details are nested under bankCardInfo, as in {"payOrderId": ..., "bankCardInfo":
        // {"cardNo": ..., "cvv": ...}}.
        Map<String, Object> payModeInfo = new HashMap<String, Object>();

        payModeInfo.put("bankName", AmountUtils.getStringOrDefault(mBundle, "bankName", ""));
        payModeInfo.put("certNo", AmountUtils.getStringOrDefault(mBundle, "certNo", ""));
        payModeInfo.put("cardType", AmountUtils.getStringOrDefault(mBundle, "cardType", ""));
        payModeInfo.put("cvv", AmountUtils.getStringOrDefault(mBundle, "cvv", ""));
        payModeInfo.put("expYear", AmountUtils.getStringOrDefault(mBundle, "expYear", ""));
        payModeInfo.put("expMonth", AmountUtils.getStringOrDefault(mBundle, "expMonth", ""));
        payModeInfo.put("mobileNo", AmountUtils.getStringOrDefault(mBundle, "mobileNo", ""));
        payModeInfo.put("cardHolderName", AmountUtils.getStringOrDefault(mBundle, "cardHolderName", ""));
        payModeInfo.put("cardNo", AmountUtils.getStringOrDefault(mBundle, "cardNo", ""));
        response.put("bankCardInfo", payModeInfo);

        String jsonParam = JSON.toJSONString(response);
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", CryptoUtils.encrypt(jsonParam));
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        sb.append("recharge/sendSms.do");
        JsonResponseRequest request = new JsonResponseRequest(sb.toString(), param,
                sendSmsCallback, this);

        RequestController.getInstance().addTaggedRequest(request, this);
    }

    /**
     * 设置监听.
     */
    public final void setSendSmsListener(ResponseCallback<CashierBean> sendSmsListener) {
        this.sendSmsListener = sendSmsListener;
    }


    /**
     * 签约支付.
     */
    public final void signPay(final Bundle mBundle) {
        // 支付
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("payOrderId", AmountUtils.getStringOrDefault(mBundle, "payOrderId", ""));
        // A String array, or null if the Bundle has no such key.
        String[] merchantOrderIds = mBundle.getStringArray("merchantOrderIds");
        response.put("merchantOrderIds", merchantOrderIds);
        response.put("orderType", AmountUtils.getStringOrDefault(mBundle, "orderType", ""));
        final List<Parcelable> payMode = mBundle.getParcelableArrayList("payMode");
        response.put("payMode", payMode);
        // SMS fields are nested under smsInfo in the request JSON.
        Map<String, Object> smsInfo = new HashMap<String, Object>();
        smsInfo.put("smsType", AmountUtils.getStringOrDefault(mBundle, "smsType", ""));
        smsInfo.put("smsCode", AmountUtils.getStringOrDefault(mBundle, "smsCode", ""));
        smsInfo.put("smsSessionId", AmountUtils.getStringOrDefault(mBundle, "smsSessionId", ""));
        smsInfo.put("paySerialNum", AmountUtils.getStringOrDefault(mBundle, "paySerialNum", ""));
        response.put("smsInfo", smsInfo);
        String jsonParam = JSON.toJSONString(response);
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", CryptoUtils.encrypt(jsonParam));
        final StringBuffer sb = new StringBuffer(ServerConfig.getInstance().sdkServiceUrl);
        sb.append("recharge/signPay.do");
        // The error listener captures signPayListener now, so call setSignPayListener before
        // signPay for failures to reach it; success replies read the field later.
        JsonResponseRequest request = new JsonResponseRequest(sb.toString(), param,
                signPayCallback, new ErrorResponseListener(this, signPayListener));

        RequestController.getInstance().addTaggedRequest(request, this);
    }

    /**
     * 设置监听.
     */
    public final void setSignPayListener(ResponseCallback<CashierBean> listener) {
        this.signPayListener = listener;
    }
}
