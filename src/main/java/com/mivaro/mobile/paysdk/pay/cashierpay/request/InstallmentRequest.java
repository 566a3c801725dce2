/*
 * Sends the installment network calls, chosen in sendRequest by a numeric flag: checking a member
 * ID, logging in to show the new cashier, binding a user with a hashed password and optional SMS
 * code, and sending the bind SMS. Each branch builds a JSON string by hand from Bundle values,
 * encrypts it with PbeCrypto.encryptPbe into one data parameter, wraps it in an SdkJsonRequest
 * whose success goes to createResponseListener, and queues it through RequestManager tagged with
 * this instance. resolveRequestUrl returns null, and only sendRequest sends anything.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class InstallmentRequest<T> extends CashierBaseRequest<T> {
    /**
     * Simple class name, also used by InstallmentErrorListener to tag its NeedLogonError log.
     */
    public static final String TAG = InstallmentRequest.class.getSimpleName();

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
        // Used by flags 1006 and 1010; their failures are shown on screen and never reach the
        // callback.
        return new InstallmentErrorListener(this);
    }

    @Override
    public final void sendRequest(Bundle requestData, int paymentRequestFlag,
                                  final ResultCallback<PayResponse> callback, Class<T> clazz) {
        String sendContent;
        Map<String, String> params;
        Map<String, String> encodeParams;
        String url;
        SdkJsonRequest request = null;
        // A flag other than 1006, 1007, 1008 or 1010 matches no case, so nothing is sent and the
        // callback is never called.
        switch (paymentRequestFlag) {
            case 1006:
                /* 校验分期商城卡号是否存在 */

                EpaLog.logInfoWithTag(TAG, "Installment pay send request param:" + "{"
                        + JsonHelper.toJsonField(requestData.getString("memberID"), "memberID") + "}");

                // The member-ID check sends a one-field object holding only memberID, and this
                // branch does not URL-encode the encrypted text.
                sendContent = "{"
                        + JsonHelper.toJsonField(requestData.getString("memberID"), "memberID") + "}";
                encodeParams = new HashMap<>();
                try {
                    encodeParams.put("data", PbeCrypto.encryptPbe(sendContent));
                    url = UrlConfig.getInstance().sdkServiceUrl + "showCashier/validateMemberID.do?";
                    request = new SdkJsonRequest(url, encodeParams,
                            createResponseListener(callback, clazz), createErrorListener());
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
            case 1007:
                /* 分期支付 */
                StringBuilder sb = new StringBuilder();

                url = baseUrl + "showNewCashier/loginAndShowNewCashier.do?";
                // Unlike the credit cashier's showCashier call, this payload has no riskCtlInfo,
                // and its clientKey is read from the static PbeCrypto.randomKey rather than made
                // by generateRandomKey.
                sb.append("{").append(JsonHelper.toJsonField(getDeviceParams(), "deviceInfo")).append(",").append
                        (JsonHelper.toJsonField("02", "platformType")).append(",").append(JsonHelper.toJsonField
                        (getAppParams(requestData), "platformInfo")).append(",").append(JsonHelper.toJsonField
                        (PbeCrypto.randomKey, "clientKey"));

                // authInfo is appended last and nests orderInfo, memberID and payPWD; the last two
                // come from the Bundle.
                Map<String, Object> authMap = new HashMap<>();
                authMap.put("orderInfo", "");
                authMap.put("memberID", requestData.getString("memberID"));
                authMap.put("payPWD", requestData.getString("payPWD"));
                sb.append(",").append(JsonHelper.mapToJsonField(authMap, "authInfo"));
                sb.append("}");
                EpaLog.logInfoWithTag("jone1", "login sdk channel request param:");
                sendContent = sb.toString();
                params = new HashMap<>();
                try {
                    // Here the encrypted text is URL-encoded as UTF-8, unlike in flags 1006 and
                    // 1010.
                    params.put("data", URLEncoder.encode(PbeCrypto.encryptPbe(sendContent),
                            "UTF-8"));
                    // This instance itself is the error listener, so failures go to its own
                    // handling instead of InstallmentErrorListener.
                    request = new SdkJsonRequest(url, params, createResponseListener(callback, clazz), this);
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                EpaLog.logInfoWithTag("jone1", "channel request param url: " + url);
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
            case 1008:
                /* 绑定分期支付 */
                StringBuilder bindBuilder = new StringBuilder();
                url = baseUrl + "user/sdkBindEppUser.do?";
                // loginPWD is sent as its PayCommonUtils.md5 digest, not as typed.
                bindBuilder.append("{").append(JsonHelper.toJsonField(PayCommonUtils.md5(requestData.getString("loginPWD")), "loginPWD"));
                // TextUtils.isEmpty is true for both null and "", so a missing or empty smsCode
                // leaves the payload as the loginPWD field alone.
                if (!TextUtils.isEmpty(requestData.getString("smsCode")))
                    bindBuilder.append(",").append(JsonHelper.toJsonField(requestData.getString("smsCode"), "smsCode"));
                bindBuilder.append("}");
                EpaLog.logInfoWithTag("jone1", "bind sdk channel request param:");
                sendContent = bindBuilder.toString();
                params = new HashMap<>();
                try {
                    params.put("data", URLEncoder.encode(PbeCrypto.encryptPbe(sendContent),
                            "UTF-8"));
                    // As in flag 1007, this instance is the error listener.
                    request = new SdkJsonRequest(url, params, createResponseListener(callback, clazz), this);
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                EpaLog.logInfoWithTag("jone1", "bind sdk channel param url: " + url);
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
            case 1010:
                /* 绑定分期发送短信 */

                StringBuilder smsBuilder = new StringBuilder();

                url = baseUrl + "user/sendBindValidateSMS.do?";
                // The bind-SMS request sends no fields, but the empty object still goes through
                // encryptPbe into the data parameter.
                smsBuilder.append("{}");
                EpaLog.logInfoWithTag("jone", "sms send request param:" + smsBuilder.toString());
                sendContent = smsBuilder.toString();
                params = new HashMap<>();
                try {
                    params.put("data", PbeCrypto.encryptPbe(sendContent));
                    request = new SdkJsonRequest(url, params, createResponseListener(callback, clazz), createErrorListener());
                } catch (Exception e) {
                    EpaLog.logErrorMessage(e.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(request, this);
                break;
        }
    }

    @Override
    public final String resolveRequestUrl(Bundle requestData, ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> clazz) {
        return null;
    }

    @Override
    public final void sendWithErrorHandler(Bundle requestData, final ResultCallback<PayResponse> callback, Response.ErrorListener errorListener, Class<T> clazz) {

    }
}
