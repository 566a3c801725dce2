/*
 * Builds the encrypted request bodies for the recharge cashier calls and sends them through the
 * shared RequestController queue, tagged with this requester. sendCashierRequest gathers order,
 * device, risk-control and platform data into one hand-assembled JSON string, encrypts it with the
 * server public key and posts it to showCashier.do. sendRequestByType serves three follow-up calls
 * chosen by a type code and encrypts with CryptoUtils instead. Replies go to a
 * JsonResponseListener built with the caller's callback and target class, and errors go to the
 * listener picked per call.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.listener;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.BaseErrorHandler;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.JsonResponseRequest;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.SalesModeBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ClientInfoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.CryptoUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.DataEncryptor;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.JsonParamFormatter;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseErrorHandler, so an instance is itself an error listener and can be passed to
 * sendCashierRequest.
 */
public class CashierRequester<T> extends BaseErrorHandler {
    public static final String tag = CashierRequester.class.getSimpleName();

    /**
     * Errors through this listener reach the caller's callback as a CashierBean carrying the
     * VolleyError, except NeedLogonError.
     */
    private Response.ErrorListener createErrorListener(ResponseCallback<CashierBean> responseCallback) {
        return new ErrorCallbackListener(this, responseCallback);
    }

    /**
     * The listener gets this requester, the caller's callback and the class to read the reply as.
     */
    private Response.Listener<CashierBean> createResponseListener(ResponseCallback<CashierBean> responseCallback, Class<T> cls) {
        return new JsonResponseListener(this, responseCallback, cls);
    }

    /**
     * Unlike sendRequestByType, error handling is whatever listener the caller passes, used as
     * given. Returns the full request URL, not the body.
     */
    public final String sendCashierRequest(Bundle bundle, ResponseCallback<CashierBean> responseCallback, Response.ErrorListener errorListener, Class<T> cls) {
        String url = ServerConfig.getInstance().sdkServiceUrl;
        StringBuilder stringBuilder = new StringBuilder();
        Map hashMap = new HashMap();
        // The JSON object is assembled by string concatenation: each toJsonPair fragment is
        // followed by a comma and the last one, clientKey, by the closing brace, so a new group
        // must keep that comma pattern.
        stringBuilder.append("{");
        StringBuilder urlBuilder = new StringBuilder(String.valueOf(url));
        // The url variable is reused for the path; String.valueOf turns a null base into the text
        // "null", so the result is always the base followed by "recharge/showCashier.do?".
        url = "recharge/showCashier.do?";
        urlBuilder.append(url);
        url = urlBuilder.toString();
        // Only the orderInfo string from the bundle is sent, nested under authInfo.
        hashMap.put("orderInfo", bundle.getString("orderInfo"));
        stringBuilder.append(JsonParamFormatter.toJsonPair(hashMap, "authInfo")).append(",");
        // A fresh map per group keeps keys from one group out of the next.
        hashMap = new HashMap();
        hashMap.put("deviceId", ClientInfoUtils.getDeviceId());
        hashMap.put("deviceName", ClientInfoUtils.getDeviceModel());
        hashMap.put("deviceSysVersion", ClientInfoUtils.getSdkInt() + "");
        hashMap.put("serialNumber", ClientInfoUtils.getSerialNumber());
        hashMap.put("wlanMacAddress", ClientInfoUtils.getMacAddress());
        stringBuilder.append(JsonParamFormatter.toJsonPair(hashMap, "deviceInfo")).append(",");
        hashMap = new HashMap();
        LocationInfo locationInfo = AppContext.getLocationInfo();
        // Without location data the four keys are still sent as empty strings, so the riskCtlInfo
        // shape stays the same.
        if (locationInfo != null) {
            hashMap.put("lng", locationInfo.getLongitude() + "");
            hashMap.put("lat", locationInfo.getLatitude() + "");
            hashMap.put("province", locationInfo.getProvince());
            hashMap.put("city", locationInfo.getCity());
        } else {
            hashMap.put("lng", "");
            hashMap.put("lat", "");
            hashMap.put("province", "");
            hashMap.put("city", "");
        }
        String networkType = ClientInfoUtils.getNetworkType(PayContext.getApplication());
        // SSID and MAC are filled only when the network type is exactly "WIFI"; any other type
        // sends them empty.
        if (networkType.equals("WIFI")) {
            hashMap.put("ssid", ClientInfoUtils.getWifiSsid(PayContext.getApplication()));
            hashMap.put("wmac", ClientInfoUtils.getMacAddress());
        } else {
            hashMap.put("ssid", "");
            hashMap.put("wmac", "");
        }
        hashMap.put("conType", networkType);
        hashMap.put("devAlias", ClientInfoUtils.getBrandAndProduct());
        hashMap.put("sysVer", ClientInfoUtils.getOsVersion());
        hashMap.put("devId", ClientInfoUtils.getDeviceId());
        // screen size comes as "width/height"
        String screenSize = ClientInfoUtils.getScreenResolution(PayContext.getApplication());
        // Example: "1080/1920" gives srWidth "1080" and srHeight "1920"; a value without "/" makes
        // index 1 throw ArrayIndexOutOfBoundsException.
        String srWidth = screenSize.split("/")[0];
        String srHeight = screenSize.split("/")[1];
        hashMap.put("srWidth", srWidth);
        hashMap.put("srHeight", srHeight);
        // Root state is sent as "1" or "0".
        hashMap.put("isRoot", ClientInfoUtils.isRooted() ? "1" : "0");
        // A null IMSI or phone number is sent as an empty string.
        hashMap.put("imsi", ClientInfoUtils.getSubscriberId() == null ? "" : ClientInfoUtils.getSubscriberId());
        hashMap.put("mobNum", ClientInfoUtils.getPhoneNumber() == null ? "" : ClientInfoUtils.getPhoneNumber());
        // riskCtlInfo closes the risk group; platformType is the fixed value "02".
        stringBuilder.append(JsonParamFormatter.toJsonPair(hashMap, "riskCtlInfo")).append(",").append(JsonParamFormatter.toJsonPair((Object) "02", "platformType")).append(",");
        hashMap = new HashMap();
        // A missing appId is written back into the caller's bundle, so the bundle is changed by
        // this call.
        if (!bundle.containsKey("appId")) {
            bundle.putString("appId", "YOUR_APP_ID");
        }
        hashMap.put("appId", bundle.getString("appId"));
        hashMap.put("sdkVersion", "2");
        hashMap.put("builderVersion", SdkState.appId);
        // clientKey holds the value CryptoUtils.generateKey() returns at this call and travels
        // inside the encrypted payload.
        stringBuilder.append(JsonParamFormatter.toJsonPair(hashMap, "platformInfo")).append(",").append(JsonParamFormatter.toJsonPair((Object) CryptoUtils.generateKey(), "clientKey")).append("}");
        String params = stringBuilder.toString();
        Map hashMap2 = new HashMap();
        JsonResponseRequest request = null;
        try {
            // The whole JSON string is encrypted with the server public key and then URL-encoded,
            // because encodeParams puts the value into the form body unescaped.
            hashMap2.put("data", URLEncoder.encode(DataEncryptor.encryptByPublicKey(params, ServerConfig.getInstance().publicKey), "UTF-8"));
            request = new JsonResponseRequest(url, hashMap2, createResponseListener(responseCallback, cls), errorListener);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        Logger.infoWithTag("tracer1", "channel request param url: " + url);
        // Tagging with this instance lets cancelRequests(this) drop every request this requester
        // queued.
        RequestController.getInstance().addTaggedRequest(request, this);
        return url;
    }

    // 1001 submits the payment, 1002 sends the sms code, 1003 validates the sms code
    public final void sendRequestByType(Bundle bundle, int type, ResponseCallback<CashierBean> responseCallback, Class<T> cls) {
        JsonResponseRequest request = null;
        StringBuilder stringBuilder;
        Map hashMap;
        ArrayList arrayList;
        Map hashMap2;
        String params;
        // An unknown type returns without sending anything or calling the callback.
        switch (type) {
            case 1001:
                stringBuilder = new StringBuilder();
                // Submit sends the order fields flat, then payMode; each value comes from the
                // bundle key of the same name.
                stringBuilder.append("{").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("payOrderId"), "payOrderId")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("orderType"), "orderType")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("rate"), "rate")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("installment"), "installment")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("simplePass"), "simplePass")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("payPwd"), "payPwd"));
                arrayList = new ArrayList();
                hashMap = new HashMap();
                hashMap.put("rcsCode", bundle.getString("rcsCode"));
                hashMap.put("providerCode", bundle.getString("provideCode"));
                hashMap.put("payTypeCode", bundle.getString("payTypeCode"));
                hashMap.put("payChannelCode", bundle.getString("payChannelCode"));
                // Bundle.getLong returns 0 when payMoney is missing.
                hashMap.put("payMoney", Long.valueOf(bundle.getLong("payMoney")));
                // quickAuthId and bankName are sent only when a quick-auth id is present, so
                // payments without one omit both keys.
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    hashMap.put("quickAuthId", bundle.getString("quickAuthId"));
                    hashMap.put("bankName", bundle.getString("bankName"));
                }
                // payMode is a list holding one JSON string per pay mode; its toString wraps them
                // as "[{...}]", with ", " between entries when there are more.
                arrayList.add(JSON.toJSONString(hashMap));
                stringBuilder.append(",").append(JsonParamFormatter.toJsonPair(arrayList.toString(), "payMode"));
                stringBuilder.append("}");
                params = stringBuilder.toString();
                hashMap2 = new HashMap();
                try {
                    // Follow-up calls encrypt with CryptoUtils.encrypt, not with the server public
                    // key used by sendCashierRequest.
                    hashMap2.put("data", CryptoUtils.encrypt(params));
                    // Errors reach the caller through ErrorCallbackListener as a CashierBean
                    // carrying the VolleyError.
                    request = new JsonResponseRequest(ServerConfig.getInstance().sdkServiceUrl + "recharge/submit.do?", hashMap2, createResponseListener(responseCallback, cls), createErrorListener(responseCallback));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                // Tagged like the cashier request, so one cancel covers both.
                RequestController.getInstance().addTaggedRequest(request, this);
                return;
            case 1002:
                stringBuilder = new StringBuilder();
                // The SMS send adds smsType and, in payMode, quickPayScene, but no rate or
                // password fields.
                stringBuilder.append("{").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("payOrderId"), "payOrderId")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("smsType"), "smsType")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("orderType"), "orderType"));
                arrayList = new ArrayList();
                hashMap = new HashMap();
                hashMap.put("rcsCode", bundle.getString("rcsCode"));
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    hashMap.put("quickAuthId", bundle.getString("quickAuthId"));
                    hashMap.put("bankName", bundle.getString("bankName"));
                }
                hashMap.put("providerCode", bundle.getString("providerCode"));
                hashMap.put("payTypeCode", bundle.getString("payTypeCode"));
                hashMap.put("payChannelCode", bundle.getString("payChannelCode"));
                hashMap.put("quickPayScene", bundle.getString("quickPayScene"));
                hashMap.put("payMoney", Long.valueOf(bundle.getLong("payMoney")));
                arrayList.add(JSON.toJSONString(hashMap));
                stringBuilder.append(",").append(JsonParamFormatter.toJsonPair(arrayList.toString(), "payMode"));
                stringBuilder.append("}");
                Logger.infoWithTag("tracer", "sms send request param:" + stringBuilder.toString());
                params = stringBuilder.toString();
                hashMap2 = new HashMap();
                try {
                    hashMap2.put("data", CryptoUtils.encrypt(params));
                    // Errors here use LogonErrorListener, which hides the overlay and shows a
                    // toast but never calls the callback, so the caller hears only about
                    // successes.
                    request = new JsonResponseRequest(ServerConfig.getInstance().sdkServiceUrl + "recharge/sendSms.do?", hashMap2, createResponseListener(responseCallback, cls), new LogonErrorListener(this));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                RequestController.getInstance().addTaggedRequest(request, this);
                return;
            case 1003:
                stringBuilder = new StringBuilder();
                // Validation adds uuidStr, signature and signTime to the order fields, plus
                // smsInfo further down.
                stringBuilder.append("{").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("payOrderId"), "payOrderId")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("orderType"), "orderType")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("rate"), "rate")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("uuidStr"), "uuidStr")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("signature"), "signature")).append(",").append(JsonParamFormatter.toJsonPair((Object) bundle.getString("signTime"), "signTime"));
                arrayList = new ArrayList();
                hashMap = new HashMap();
                hashMap.put("rcsCode", bundle.getString("rcsCode"));
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    hashMap.put("quickAuthId", bundle.getString("quickAuthId"));
                    hashMap.put("bankName", bundle.getString("bankName"));
                }
                hashMap.put("providerCode", bundle.getString("providerCode"));
                hashMap.put("payTypeCode", bundle.getString("payTypeCode"));
                hashMap.put("payChannelCode", bundle.getString("payChannelCode"));
                hashMap.put("payMoney", Long.valueOf(bundle.getLong("payMoney")));
                arrayList.add(JSON.toJSONString(hashMap));
                // An optional sales mode stored under the "salseMode" key becomes a second payMode
                // entry.
                SalesModeBean salesModeBean = (SalesModeBean) bundle.getParcelable("salseMode");
                Map salesModeMap = new HashMap();
                if (salesModeBean != null) {
                    // payMoney is a string on the bean and is parsed here outside the try, so a
                    // non-numeric value throws NumberFormatException out of this method.
                    salesModeMap.put("payMoney", Long.valueOf(Long.parseLong(salesModeBean.getPayMoney())));
                    salesModeMap.put("payChannelCode", salesModeBean.getPayChannelCode());
                    salesModeMap.put("payTypeCode", salesModeBean.getPayTypeCode());
                    salesModeMap.put("providerCode", salesModeBean.getProviderCode());
                    salesModeMap.put("rcsCode", salesModeBean.getRcsCode());
                    salesModeMap.put("activityCode", salesModeBean.getActivityCode());
                    arrayList.add(JSON.toJSONString(salesModeMap));
                }
                // hashMap2 is reused for smsInfo here; the form body map is hashMap4.
                hashMap2 = new HashMap();
                hashMap2.put("smsType", bundle.getString("smsType"));
                hashMap2.put("smsCode", bundle.getString("smsCode"));
                hashMap2.put("smsSessionId", bundle.getString("smsSessionId"));
                hashMap2.put("paySerialNum", bundle.getString("paySerialNum"));
                stringBuilder.append(",").append(JsonParamFormatter.toJsonPair(hashMap2, "smsInfo"));
                // Example: with a sales mode, payMode is "[{first}, {second}]"; without one it
                // holds only the first entry.
                stringBuilder.append(",").append(JsonParamFormatter.toJsonPair(arrayList.toString(), "payMode"));
                stringBuilder.append("}");
                params = stringBuilder.toString();
                Map hashMap4 = new HashMap();
                try {
                    hashMap4.put("data", CryptoUtils.encrypt(params));
                    // Validation errors, like submit errors, reach the caller as a CashierBean
                    // through ErrorCallbackListener.
                    request = new JsonResponseRequest(ServerConfig.getInstance().sdkServiceUrl + "recharge/validateSms.do?", hashMap4, createResponseListener(responseCallback, cls), createErrorListener(responseCallback));
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                RequestController.getInstance().addTaggedRequest(request, this);
                return;
            default:
                return;
        }
    }
}
