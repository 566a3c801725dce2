/*
 * Builds encrypted form requests for the cashier service and queues them with RequestManager. Each
 * method writes a JSON-like body by hand from Bundle values, device data and nested maps, encrypts
 * it, and puts it into a single data form field. Each request is paired with a
 * CashierResponseListener that parses the reply into the caller's responseType. requestShowCashier
 * uses RSA with the configured public key and URL-encodes the result, while sendRequest uses
 * CryptoUtils.encrypt and chooses a submit, SMS-send or SMS-verify call by request code. Depending
 * on the error listener attached, failures are either passed to the caller's callback or only
 * shown to the user.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.transfersdk.pay.common.net.FormRequest;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.CryptoUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.DeviceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.JsonFieldUtil;
import com.mivaro.mobile.transfersdk.pay.common.utils.RsaUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.config.PayConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:收银台发请求
 */
public class CashierPayRequest<T> extends BaseCashierRequest<T> {

    /**
     * Shared log tag; both error listeners log NeedLogonError under it.
     */
    public static final String TAG = CashierPayRequest.class.getSimpleName();

    /**
     * 请求收银台
     */
    public final String requestShowCashier(Bundle bundle, final ResponseCallback<CashierBean> callback, Response.ErrorListener errorListener, final Class<T> responseType) {
        // Builds the opening cashier request, whose body holds authInfo, deviceInfo, riskCtlInfo,
        // platformType, platformInfo and clientKey in that order. The value returned is the
        // endpoint URL.
        String url;
        FormRequest request = null;
        // The endpoint is appended to the configured base URL, the same base that every call in
        // this class uses.
        url = PayConfig.getInstance().sdkServiceUrl + "showCashier/sdkTransShowCashier.do?";
        StringBuilder builder = new StringBuilder();
        Map<String, Object> stringObjectMap;
        // The braces and separating commas are written here by hand, so each buildJsonField result
        // is placed as one entry of the object. The last entry is followed by the closing brace
        // instead of a comma.
        builder.append("{");
        // A fresh map is made for each nested object so keys from one section never carry into the
        // next.
        stringObjectMap = new HashMap<>();
        // orderInfo is copied from the caller's bundle and wrapped under authInfo; a missing key
        // gives null.
        stringObjectMap.put("orderInfo", bundle.getString("orderInfo"));
        builder.append(JsonFieldUtil.buildJsonField(stringObjectMap, "authInfo")).append(",");
        stringObjectMap = new HashMap<>();
        stringObjectMap.put("deviceId", DeviceUtils.getDeviceId());
        stringObjectMap.put("deviceName", DeviceUtils.getDeviceName());
        stringObjectMap.put("deviceSysVersion", "" + DeviceUtils.getSysVersion());
        stringObjectMap.put("serialNumber", DeviceUtils.getSerialNumber());
        stringObjectMap.put("wlanMacAddress", DeviceUtils.getWlanMacAddress());
        builder.append(JsonFieldUtil.buildJsonField(stringObjectMap, "deviceInfo")).append(",");
        stringObjectMap = new HashMap<>();
        LocationInfo locationInfo = AppContext.getLocationInfo();
        // Without location info every location key is still sent as an empty string, so
        // riskCtlInfo keeps the same keys either way.
        if (locationInfo != null) {
            // Doubles become text by string concatenation; a longitude of 116.4 is sent as
            // "116.4".
            stringObjectMap.put("lng", "" + locationInfo.getLongitude());
            stringObjectMap.put("lat", "" + locationInfo.getLatitude());
            stringObjectMap.put("province", locationInfo.getProvince());
            stringObjectMap.put("city", locationInfo.getCity());
        } else {
            stringObjectMap.put("lng", "");
            stringObjectMap.put("lat", "");
            stringObjectMap.put("province", "");
            stringObjectMap.put("city", "");
        }
        String netWorkType = DeviceUtils.getNetworkType(SdkContext.getApplication());
        // ssid and wmac are filled only when the network type equals WIFI exactly; for any other
        // type both are sent as empty strings.
        if (netWorkType.equals("WIFI")) {
            stringObjectMap.put("ssid", DeviceUtils.getSsid(SdkContext.getApplication()));
            stringObjectMap.put("wmac", DeviceUtils.getWlanMacAddress());
        } else {
            stringObjectMap.put("ssid", "");
            stringObjectMap.put("wmac", "");
        }
        stringObjectMap.put("conType", netWorkType);
        stringObjectMap.put("devAlias", DeviceUtils.getDeviceAlias());
        stringObjectMap.put("sysVer", DeviceUtils.getSystemVersion());
        stringObjectMap.put("devId", DeviceUtils.getDeviceId());
        String screenSize = DeviceUtils.getScreenSize(SdkContext.getApplication());
        // Screen size is split on a slash, so "1080/1920" gives width "1080" and height "1920". A
        // value without a slash makes index 1 throw, and the exception leaves this method before
        // anything is queued.
        String width = screenSize.split("/")[0];
        String height = screenSize.split("/")[1];
        stringObjectMap.put("srWidth", width);
        stringObjectMap.put("srHeight", height);
        // Root status is sent as the text 1 or 0, not as a boolean.
        stringObjectMap.put("isRoot", DeviceUtils.isRoot() ? "1" : "0");
        // A null IMSI or phone number is replaced by an empty string so both keys are always
        // present.
        stringObjectMap.put("imsi", DeviceUtils.getImsi() == null ? "" : DeviceUtils.getImsi());
        stringObjectMap.put("mobNum", DeviceUtils.getMobNum() == null ? "" : DeviceUtils.getMobNum());
        builder.append(JsonFieldUtil.buildJsonField(stringObjectMap, "riskCtlInfo")).append(",");
        // platformType is a fixed value, not taken from the bundle.
        builder.append(JsonFieldUtil.buildJsonField((Object) "02", "platformType")).append(",");
        stringObjectMap = new HashMap<>();
        // When appId is absent, a default is written into the caller's own bundle, so the bundle
        // is changed and later readers of it see that value too.
        if (!bundle.containsKey("appId")) {
            bundle.putString("appId", "YOUR_APP_ID");
        }
        stringObjectMap.put("appId", bundle.getString("appId"));
        stringObjectMap.put("sdkVersion", "2");
        // builderVersion is taken from SdkState.appId, while appId above comes from the bundle.
        stringObjectMap.put("builderVersion", SdkState.appId);
        builder.append(JsonFieldUtil.buildJsonField(stringObjectMap, "platformInfo")).append(",");
        builder.append(JsonFieldUtil.buildJsonField((Object) CryptoUtils.getClientKey(), "clientKey")).append("}");
        AppLog.logInfoWithTag("devlog1", "channel request param built");

        String requestParam = builder.toString();
        Map<String, String> map = new HashMap<>();
        try {
            // The whole body is RSA-encrypted with the configured public key, then URL-encoded as
            // UTF-8 before it goes into data. sendRequest does not URL-encode its CryptoUtils
            // output.
            String encData = RsaUtils.encrypt(requestParam, PayConfig.getInstance().rsaPublicKey);
            map.put("data", URLEncoder.encode(encData, "UTF-8"));
            // Success goes to a CashierResponseListener for the caller's responseType, while
            // errors go to whatever listener the caller passed in, not to one chosen by this
            // class.
            request = new FormRequest(url,
                    map, createResponseListener(callback, responseType), errorListener);
        } catch (Exception e) {
            // Only the message is logged and the exception is not rethrown, so the method carries
            // on to the lines below.
            AppLog.logError(e.getMessage());
        }
        AppLog.logInfoWithTag("devlog1", "channel request param url: " + url);
        RequestManager.getInstance().addRequest(request, this);
        // The URL is returned whether or not the request was built.
        return url;
    }

    /**
     * 去支付
     */
    @Override
    public final void sendRequest(Bundle bundle, int requestCode, ResponseCallback<CashierBean> callback, final Class<T> responseType) {
        FormRequest request = null;
        // Each request code builds its own body and endpoint; an unknown code reaches default and
        // sends nothing.
        switch (requestCode) {
            // 1001 submits a payment with order and password fields, one payMode entry, the
            // needCert flag and, optionally, certSign.
            case 1001: {
                StringBuilder formBuilder = new StringBuilder();
                formBuilder.append("{");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("payOrderId"), "payOrderId")).append(",");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("orderType"), "orderType")).append(",");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("rate"), "rate")).append(",");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("simplePass"), "simplePass")).append(",");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("payPwd"), "payPwd"));

                // payMode is sent as text. Each entry is a fastjson object string, and
                // ArrayList.toString joins them as [a, b], so a single entry yields [{...}].
                List<String> paymodeList = new ArrayList<>();
                Map<String, Object> payModeMap = new HashMap<>();
                payModeMap.put("rcsCode", bundle.getString("rcsCode"));
                payModeMap.put("providerCode", bundle.getString("provideCode"));
                payModeMap.put("payTypeCode", bundle.getString("payTypeCode"));
                payModeMap.put("payChannelCode", bundle.getString("payChannelCode"));
                // Bundle.getLong returns 0 when payMoney is missing, so an absent amount is sent
                // as 0 rather than left out.
                payModeMap.put("payMoney", bundle.getLong("payMoney"));
                // quickAuthId and bankName are added only for a non-empty quickAuthId; null and
                // empty both skip them.
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    payModeMap.put("quickAuthId", bundle.getString("quickAuthId"));
                    payModeMap.put("bankName", bundle.getString("bankName"));
                }
                paymodeList.add(JSON.toJSONString(payModeMap));
                formBuilder.append(",").append(JsonFieldUtil.buildJsonField(paymodeList.toString(), "payMode"));
                formBuilder.append(",").append(JsonFieldUtil.buildJsonField(bundle.getBoolean("needCert", false), "needCert"));

                // certSign is added only when the bundle flag isNeedCert is true; its three values
                // are copied from the bundle unchanged.
                if (bundle.getBoolean("isNeedCert", false)) {//需要证书
                    Map<String, Object> certSign = new HashMap<>();
                    certSign.put("sn", bundle.getString("sn"));
                    certSign.put("signData", bundle.getString("signData"));
                    certSign.put("signValue", bundle.getString("signValue"));
                    formBuilder.append(",").append(JsonFieldUtil.buildJsonField(certSign, "certSign"));
                }
                formBuilder.append("}");
                AppLog.logInfoWithTag("devlog", "payment request param built");
                String payParam = formBuilder.toString();
                Map<String, String> payRequestMap = new HashMap<>();
                try {
                    // The CryptoUtils.encrypt output goes into data as is, with no URL encoding.
                    payRequestMap.put("data", CryptoUtils.encrypt(payParam));
                    // Errors use CashierCallbackErrorListener, so the callback also receives
                    // non-login failures as a CashierBean carrying the error.
                    request = new FormRequest(PayConfig.getInstance().sdkServiceUrl + "pays/submitTransPays.do?",
                            payRequestMap, createResponseListener(callback, responseType), createErrorListener(callback));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                break;
            }
            // 1002 asks the server to send an SMS code. The body holds payOrderId, smsType and one
            // payMode entry that also carries quickPayScene.
            case 1002: {
                //短信发送
                StringBuilder formBuilder = new StringBuilder();
                formBuilder.append("{");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("payOrderId"), "payOrderId")).append(",");
                formBuilder.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("smsType"), "smsType"));

                List<String> paymodeList = new ArrayList<>();
                Map<String, Object> payModeMap = new HashMap<>();
                payModeMap.put("rcsCode", bundle.getString("rcsCode"));
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    payModeMap.put("quickAuthId", bundle.getString("quickAuthId"));
                    payModeMap.put("bankName", bundle.getString("bankName"));
                }
                payModeMap.put("providerCode", bundle.getString("providerCode"));
                payModeMap.put("payTypeCode", bundle.getString("payTypeCode"));
                payModeMap.put("payChannelCode", bundle.getString("payChannelCode"));
                payModeMap.put("quickPayScene", bundle.getString("quickPayScene"));
                payModeMap.put("payMoney", bundle.getLong("payMoney"));
                paymodeList.add(JSON.toJSONString(payModeMap));
                formBuilder.append(",").append(JsonFieldUtil.buildJsonField(paymodeList.toString(), "payMode"));
                formBuilder.append("}");

                AppLog.logInfoWithTag("devlog", "sms send request param:" + formBuilder.toString());
                String requestParam = formBuilder.toString();
                Map<String, String> map = new HashMap<>();
                try {
                    String encData = CryptoUtils.encrypt(requestParam);
                    map.put("data", encData);
                    // This call uses CashierErrorListener, which dismisses the tip and toasts but
                    // never calls the callback, so here the callback is invoked only on success.
                    request = new FormRequest(PayConfig.getInstance().sdkServiceUrl
                            + "sdkSendSms/sendTransSms.do?",
                            map, createResponseListener(callback, responseType),
                            new CashierErrorListener(this));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                break;
            }
            // 1003 checks the SMS code and pays in one step. It adds uuidStr, signature and
            // signTime, an smsInfo object and up to two payMode entries.
            case 1003: {
                //短信校验支付
                StringBuilder buildertemp = new StringBuilder();
                buildertemp.append("{");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("payOrderId"), "payOrderId")).append(",");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("orderType"), "orderType")).append(",");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("rate"), "rate")).append(",");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("uuidStr"), "uuidStr")).append(",");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("signature"), "signature")).append(",");
                buildertemp.append(JsonFieldUtil.buildJsonField((Object) bundle.getString("signTime"), "signTime"));

                List<String> paymodeList = new ArrayList<>();
                Map<String, Object> payModeMap = new HashMap<>();
                payModeMap.put("rcsCode", bundle.getString("rcsCode"));
                // In this case only quickAuthId is added for a non-empty value; bankName is not
                // sent.
                if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
                    payModeMap.put("quickAuthId", bundle.getString("quickAuthId"));
                }
                payModeMap.put("providerCode", bundle.getString("providerCode"));
                payModeMap.put("payTypeCode", bundle.getString("payTypeCode"));
                payModeMap.put("payChannelCode", bundle.getString("payChannelCode"));
                payModeMap.put("payMoney", bundle.getLong("payMoney"));
                paymodeList.add(JSON.toJSONString(payModeMap));

                // A SalesModeBean stored under the key salseMode adds a second payMode entry for
                // the discount; without it payMode has one entry.
                SalesModeBean salesModeBean = bundle.getParcelable("salseMode");
                Map<String, Object> saleMap = new HashMap<>();
                if (salesModeBean != null) {
                    // getDiscountAmount is a string parsed to long. Null or non-numeric text throws
                    // NumberFormatException before the try block, so no request is sent.
                    saleMap.put("payMoney", Long.parseLong(salesModeBean.getDiscountAmount()));
                    // The discount entry carries the same code keys as the main entry plus
                    // activityCode; a discount amount of "500" becomes payMoney 500.
                    saleMap.put("payChannelCode", salesModeBean.getPayChannelCode());
                    saleMap.put("payTypeCode", salesModeBean.getPayTypeCode());
                    saleMap.put("providerCode", salesModeBean.getProviderCode());
                    saleMap.put("rcsCode", salesModeBean.getRcsCode());
                    saleMap.put("activityCode", salesModeBean.getActivityCode());
                    // The discount entry is appended after the main one, so the server sees [main,
                    // discount].
                    paymodeList.add(JSON.toJSONString(saleMap));
                }

                // Each SMS value is read from the bundle and is null when its key is absent.
                Map<String, Object> smsInfoMap = new HashMap<>();
                smsInfoMap.put("smsType", bundle.getString("smsType"));
                smsInfoMap.put("smsCode", bundle.getString("smsCode"));
                smsInfoMap.put("smsSessionId", bundle.getString("smsSessionId"));
                smsInfoMap.put("paySerialNum", bundle.getString("paySerialNum"));
                buildertemp.append(",").append(JsonFieldUtil.buildJsonField(smsInfoMap, "smsInfo"));
                // Here payMode comes after smsInfo; needCert still follows payMode as in the
                // submit case.
                buildertemp.append(",").append(JsonFieldUtil.buildJsonField(paymodeList.toString(), "payMode"));
                buildertemp.append(",").append(JsonFieldUtil.buildJsonField(bundle.getBoolean("needCert", false), "needCert"));

                if (bundle.getBoolean("isNeedCert", false)) {//需要证书
                    Map<String, Object> certSign = new HashMap<>();
                    certSign.put("sn", bundle.getString("sn"));
                    certSign.put("signData", bundle.getString("signData"));
                    certSign.put("signValue", bundle.getString("signValue"));
                    buildertemp.append(",").append(JsonFieldUtil.buildJsonField(certSign, "certSign"));
                }
                buildertemp.append("}");
                AppLog.logInfoWithTag("devlog", "sms payment request param built");
                String requestParam = buildertemp.toString();
                Map<String, String> map = new HashMap<>();
                try {
                    String encData = CryptoUtils.encrypt(requestParam);
                    map.put("data", encData);
                    request = new FormRequest(
                            PayConfig.getInstance().sdkServiceUrl
                                    + "pays/validateSmsAndTransPays.do?",
                            map,
                            createResponseListener(callback, responseType),
                            createErrorListener(callback));
                } catch (Exception e) {
                    AppLog.logError(e.getMessage());
                }
                RequestManager.getInstance().addRequest(request, this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each call makes a new listener bound to this request and the given callback.
     */
    private Response.ErrorListener createErrorListener(final ResponseCallback<CashierBean> callback) {
        return new CashierCallbackErrorListener(this, callback);
    }

    /**
     * The listener keeps responseType so it can parse the reply's responseData into T.
     */
    private Response.Listener<CashierBean> createResponseListener(final ResponseCallback<CashierBean> callback, final Class<T> responseType) {
        return new CashierResponseListener(this, callback, responseType);
    }
}
