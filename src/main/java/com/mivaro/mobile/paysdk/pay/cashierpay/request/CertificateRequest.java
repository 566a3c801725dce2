/*
 * Builds and sends certificate and payment requests, choosing the endpoint and JSON fields by
 * request code: 1011 user/certCheck.do, 1012 user/applyCert.do, 1013 user/activeCert.do, 1014
 * pays/installCertPays.do, 1015 user/sendPhoneCode.do. Each branch takes the same path. Bundle
 * values are joined into a JSON string, PbeCrypto encrypts that string, the result goes under the
 * single key "data", and an SdkJsonRequest is queued on RequestManager with this instance as its
 * tag. Replies go through JsonResponseListener and failures through CertErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * User side interaction request
 *
 */
public final class CertificateRequest<T> extends CashierBaseRequest<T> {
    /**
     * 域名地址
     */
    private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

    /**
     * 已使用优惠券
     */
    private static void addSelectedCoupons(Bundle param, ArrayList<Object> payModes) {
        // Each selected coupon becomes one JSON string in payModes. The order of the list is kept, and
        // a missing list adds nothing.
        ArrayList<VirtualTicketBean> selectedCoupons = param.getParcelableArrayList("selectedCoupons");
        if (selectedCoupons != null) {
            for (VirtualTicketBean ticket : selectedCoupons) {
                Map<String, Object> payMode = new HashMap<>();
                // payMoney takes the coupon's balance while amount takes getAmount; the server
                // gets both as separate fields.
                payMode.put("payMoney", ticket.getBalance());
                payMode.put("payChannelCode", ticket.getPayChannelCode());
                payMode.put("payTypeCode", ticket.getPayTypeCode());
                payMode.put("providerCode", ticket.getProviderCode());
                payMode.put("rcsCode", ticket.getRcsCode());
                payMode.put("amount", ticket.getAmount());
                payMode.put("couponNumber", ticket.getCouponNum());
                payModes.add(JSON.toJSONString(payMode));
            }
        }
    }

    /**
     * 获取第一张可用优惠券信息
     */
    private static CoupondsSalse getFirstCoupondsSalse(Bundle param) {
        ArrayList<CoupondsSalse> coupondsSalses = param.getParcelableArrayList("coupondsSalses");
        // Only the first entry is used. A missing or empty list gives null, and the caller then
        // leaves out couponInfos.
        if (coupondsSalses != null && coupondsSalses.size() > 0) {
            return coupondsSalses.get(0);
        } else {
            return null;
        }
    }

    @Override
    public final void sendWithErrorHandler(Bundle param, ResultCallback<PayResponse> responseObserver,
            Response.ErrorListener errorListener, Class<T> cls) {}

    @Override
    public final String resolveRequestUrl(Bundle param, ResultCallback<PayResponse> responseObserver,
            Response.ErrorListener errorListener, Class<T> cls) {
        return null;
    }

    private Response.ErrorListener createErrorListener() {
        // Each request gets its own listener instance.
        return new CertErrorListener(this);
    }

    @Override
    public final void sendRequest(Bundle param, int requestCode, ResultCallback<PayResponse> responseObserver,
            Class<T> cls) {
        // Shared by every branch; each branch assigns it inside its own try block.
        SdkJsonRequest jsonRequest = null;
        StringBuilder sb;
        String payload;
        Map<String, Object> map;
        // A code outside 1011 to 1015 falls to default: nothing is queued and no callback is ever
        // called.
        switch (requestCode) {
            case 1011:
                sb = new StringBuilder();
                // Each field is written by JsonHelper.toJsonField(value, name) and joined with
                // commas. The order in the JSON follows the order of the append calls, and a value
                // missing from the Bundle is passed as null.
                sb.append("{").append(JsonHelper.toJsonField(param.getString("idNo"), "idNo")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("payOrderId"), "payOrderId"));

                sb.append("}");
                // the payload carries the identity number, so it is not written to the log
                EpaLog.logInfoWithTag("jone", "payment request param: ***");

                payload = sb.toString();
                map = new HashMap<>();
                try {
                    // Only the encrypted text leaves the device; the request body map holds the
                    // single key "data".
                    map.put("data", PbeCrypto.encryptPbe(payload));
                    jsonRequest = new SdkJsonRequest(baseUrl + "user/certCheck.do?", map,
                            createResponseListener(responseObserver, cls), createErrorListener());
                } catch (Exception err) {
                    EpaLog.logErrorMessage(err.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
                break;
            case 1012:
                sb = new StringBuilder();
                // The SMS session id and code are sent together with payOrderId and the appName
                // and appPackage values taken from the Bundle.
                sb.append("{")
                        .append(JsonHelper.toJsonField(param.getString("certSmsSessionId"), "certSmsSessionId"))
                        .append(",").append(JsonHelper.toJsonField(param.getString("smsCode"), "smsCode"))
                        .append(",")
                        .append(JsonHelper.toJsonField(param.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("appName"), "appName")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("appPackage"), "appPackage"));

                sb.append("}");
                // the payload carries the SMS code, so it is not written to the log
                EpaLog.logInfoWithTag("jone", "payment request param: ***");

                payload = sb.toString();
                map = new HashMap<>();
                try {
                    map.put("data", PbeCrypto.encryptPbe(payload));
                    jsonRequest = new SdkJsonRequest(baseUrl + "user/applyCert.do?", map,
                            createResponseListener(responseObserver, cls), createErrorListener());
                } catch (Exception err) {
                    EpaLog.logErrorMessage(err.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
                break;
            case 1013:
                sb = new StringBuilder();
                // The keys are read exactly as spelled here, so the Bundle must use "cerReqId" and
                // "cerSeirlNumber".
                sb.append("{").append(JsonHelper.toJsonField(param.getString("cerReqId"), "cerReqId"))
                        .append(",")
                        .append(JsonHelper.toJsonField(param.getString("cerSeirlNumber"), "cerSeirlNumber"))
                        .append(",")
                        .append(JsonHelper.toJsonField(param.getString("payOrderId"), "payOrderId")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("pkcs10"), "pkcs10"));

                sb.append("}");
                EpaLog.logInfoWithTag("jone", "payment request param:" + sb.toString());

                payload = sb.toString();
                map = new HashMap<>();
                try {
                    map.put("data", PbeCrypto.encryptPbe(payload));
                    jsonRequest = new SdkJsonRequest(baseUrl + "user/activeCert.do?", map,
                            createResponseListener(responseObserver, cls), createErrorListener());
                } catch (Exception err) {
                    EpaLog.logErrorMessage(err.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
                break;
            case 1014:
                sb = new StringBuilder();
                // rate is not read from the Bundle; it is always sent as an empty string.
                sb.append("{").append(JsonHelper.toJsonField(param.getString("payOrderId"), "payOrderId"))
                        .append(",")
                        .append(JsonHelper.toJsonField(param.getString("orderType"), "orderType")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("installment"), "installment"))
                        .append(",")
                        .append(JsonHelper.toJsonField(param.getString("simplePass"), "simplePass")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("payPwd"), "payPwd")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("uuidStr"), "uuidStr")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("signature"), "signature")).append(",")
                        .append(JsonHelper.toJsonField(param.getString("signTime"), "signTime")).append(",")
                        .append(JsonHelper.toJsonField("", "rate"));
                // merchantOrderIds is added only when the Bundle holds a String array under that
                // key; otherwise the field is left out entirely.
                if (param.getStringArray("merchantOrderIds") != null) {
                    sb.append(",").append(JsonHelper.toJsonField(param.getStringArray("merchantOrderIds"),
                            "merchantOrderIds"));
                }

                // Entries are added in a fixed order: selected coupons, then salseMode, then
                // channelSalesModeStamp, then the channel payment. For example, two coupons, a
                // salseMode and payMoney 500 give four entries in that order.
                ArrayList<Object> payModes = new ArrayList<>();
                addSelectedCoupons(param, payModes);
                // The key is read as "salseMode"; with no object under it, this entry is skipped.
                SalesModeBean salesMode = param.getParcelable("salseMode");
                if (salesMode != null) {
                    Map<String, Object> salesModeParams = new HashMap<>();
                    // payMoney takes the order sale amount of the sales mode, not a value from the
                    // Bundle.
                    salesModeParams.put("payMoney", salesMode.getOrderSaleAmount());
                    salesModeParams.put("payChannelCode", salesMode.getPayChannelCode());
                    salesModeParams.put("payTypeCode", salesMode.getPayTypeCode());
                    salesModeParams.put("providerCode", salesMode.getProviderCode());
                    salesModeParams.put("rcsCode", salesMode.getRcsCode());
                    salesModeParams.put("salesId", salesMode.getSalesId());
                    salesModeParams.put("activityCode", salesMode.getActivityCode());
                    payModes.add(JSON.toJSONString(salesModeParams));
                }
                SalesModeBean chSalsesMode = param.getParcelable("channelSalesModeStamp");
                // Builds the same seven fields as the sales-mode entry above, from the
                // "channelSalesModeStamp" object.
                if (chSalsesMode != null) {
                    Map<String, Object> channelSalesModeParams = new HashMap<>();
                    channelSalesModeParams.put("payMoney", chSalsesMode.getOrderSaleAmount());
                    channelSalesModeParams.put("payChannelCode", chSalsesMode.getPayChannelCode());
                    channelSalesModeParams.put("payTypeCode", chSalsesMode.getPayTypeCode());
                    channelSalesModeParams.put("providerCode", chSalsesMode.getProviderCode());
                    channelSalesModeParams.put("rcsCode", chSalsesMode.getRcsCode());
                    channelSalesModeParams.put("salesId", chSalsesMode.getSalesId());
                    channelSalesModeParams.put("activityCode", chSalsesMode.getActivityCode());
                    payModes.add(JSON.toJSONString(channelSalesModeParams));
                }
                // Bundle.getLong returns 0 for a missing key, so a missing or zero payMoney leaves
                // out the channel entry.
                if ((param.getLong("payMoney")) != 0) {
                    Map<String, Object> channelParams = new HashMap<>();
                    channelParams.put("rcsCode", param.getString("rcsCode"));
                    channelParams.put("providerCode", param.getString("providerCode"));
                    channelParams.put("payTypeCode", param.getString("payTypeCode"));
                    channelParams.put("payChannelCode", param.getString("payChannelCode"));
                    channelParams.put("payMoney", param.getLong("payMoney"));
                    // TextUtils.isEmpty treats null and "" alike. bankName is added only together
                    // with a non-empty quickAuthId, even if bankName itself is null.
                    if (!TextUtils.isEmpty(param.getString("quickAuthId"))) {
                        channelParams.put("quickAuthId", param.getString("quickAuthId"));
                        channelParams.put("bankName", param.getString("bankName"));
                    }
                    if (!TextUtils.isEmpty(param.getString("authCode"))) {
                        channelParams.put("authCode", param.getString("authCode"));
                    }
                    CoupondsSalse coupondsSalse = getFirstCoupondsSalse(param);
                    if (coupondsSalse != null) {
                        // The CoupondsSalse object goes in as a nested object, and fastjson
                        // serializes it as part of this entry's JSON string.
                        channelParams.put("couponInfos", coupondsSalse);
                    }
                    payModes.add(JSON.toJSONString(channelParams));
                }

                // payModes.toString() joins the JSON strings as "[a, b]". The result is passed in as a
                // single value for payMode.
                sb.append(",").append(JsonHelper.toJsonField(payModes.toString(), "payMode"));

                // certSign becomes a nested JSON object built by mapToJsonField from these four
                // Bundle values; cerReqId is the same key that code 1013 reads.
                Map<String, Object> certSign = new HashMap<>();
                certSign.put("sn", param.getString("sn"));
                certSign.put("signData", param.getString("signData"));
                certSign.put("signValue", param.getString("signValue"));
                certSign.put("cerReqId", param.getString("cerReqId"));
                sb.append(",").append(JsonHelper.mapToJsonField(certSign, "certSign"));

                sb.append("}");
                // the payload carries the payment password, so it is not written to the log
                EpaLog.logInfoWithTag("jone", "payment request param: ***");

                payload = sb.toString();
                map = new HashMap<>();

                try {
                    map.put("data", PbeCrypto.encryptPbe(payload));
                    // Same encrypt-then-queue steps as the other codes, posted to the payment
                    // endpoint.
                    jsonRequest = new SdkJsonRequest(baseUrl + "pays/installCertPays.do?", map,
                            createResponseListener(responseObserver, cls), createErrorListener());
                } catch (Exception err) {
                    EpaLog.logErrorMessage(err.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);

                break;
            case 1015:

                sb = new StringBuilder();
                // The payload is fixed, and no value is read from the Bundle, so param needs no
                // keys for this code.
                sb.append("{").append(JsonHelper.toJsonField("SDKSERVICE-M-005", "MId"));
                sb.append("}");
                EpaLog.logInfoWithTag("jone", "payment request param:" + sb.toString());

                payload = sb.toString();
                map = new HashMap<>();
                try {
                    map.put("data", PbeCrypto.encryptPbe(payload));
                    jsonRequest = new SdkJsonRequest(baseUrl + "user/sendPhoneCode.do?", map,
                            createResponseListener(responseObserver, cls), createErrorListener());
                } catch (Exception err) {
                    EpaLog.logErrorMessage(err.getMessage());
                }
                RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);

                break;
            default:
                break;
        }
    }
}
