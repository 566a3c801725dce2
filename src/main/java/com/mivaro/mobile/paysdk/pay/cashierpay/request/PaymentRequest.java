/*
 * Builds JSON payloads by hand for cashier and payment calls, encrypts them, wraps them in
 * SdkJsonRequest and queues them through RequestManager, tagged with this request object.
 * sendRequest picks the payload by request code. Codes 1001, 1002 and 1003 share helpers that turn
 * bundle entries into a payMode list of JSON strings: selected coupons, then sales modes, then the
 * direct payment channel. resolveRequestUrl builds the cashier display query: it chooses an
 * endpoint from which bundle keys are present, encrypts the payload with the RSA public key,
 * URL-encodes it and returns the chosen URL. Responses go to createResponseListener from the base
 * class; errors go to one of two listener types.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.android.volley.Response;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.RsaEncryptor;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentRequest<T> extends CashierBaseRequest<T> {
	public static final String TAG = PaymentRequest.class.getSimpleName();
	/**
	 * Read once when the class is initialized. Codes 1004 and 1005 read sdkServiceUrl from
	 * UrlConfig on each call instead.
	 */
	private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

	/**
	 * The callback-carrying error listener is used for codes 1001 and 1003; codes 1002, 1004 and
	 * 1005 use newErrorListener.
	 */
	private Response.ErrorListener newCallbackErrorListener(ResultCallback<PayResponse> resultCallback) {
		return new CallbackErrorListener(this,resultCallback);
	}

	private Response.ErrorListener newErrorListener() {
		return new CashierErrorListener(this);
	}


	/** 优惠券参数封装*/
	private static void addSelectedCoupons(Bundle bundle, ArrayList<Object> payModeList) {
		// Each VirtualTicketBean becomes its own JSON object string in payModeList, with the
		// ticket balance sent as payMoney. A missing "selectedCoupons" list adds nothing.
		List<VirtualTicketBean> ticketsList = bundle.getParcelableArrayList("selectedCoupons");
		if (ticketsList != null) {
			Iterator<VirtualTicketBean> iterator = ticketsList.iterator();
			while (iterator.hasNext()){
				VirtualTicketBean ticketBean = iterator.next();
				Map<String, Object> ticket = new HashMap<String, Object>();
				ticket.put("payMoney",ticketBean.getBalance());
				ticket.put("payChannelCode",ticketBean.getPayChannelCode());
				ticket.put("payTypeCode",ticketBean.getPayTypeCode());
				ticket.put("providerCode",ticketBean.getProviderCode());
				ticket.put("rcsCode",ticketBean.getRcsCode());
				ticket.put("amount", ticketBean.getAmount());
				ticket.put("couponNumber", ticketBean.getCouponNum());
				payModeList.add(JSON.toJSONString(ticket));
			}
		}
	}


	private static void addSalesModes(Bundle bundle, ArrayList<Object> payModeList) {
		// Each SalesModeBean under "salesModeStamp" adds one JSON object string, with
		// orderSaleAmount sent as payMoney. A missing list adds nothing.
		List<SalesModeBean>  salesModeBeanList = (ArrayList)bundle.getParcelableArrayList("salesModeStamp");
		if (salesModeBeanList != null) {
			for (SalesModeBean salesModeBean : salesModeBeanList) {
				Map<String, Object> promotion = new HashMap<String, Object>();
				promotion.put("payMoney", salesModeBean.getOrderSaleAmount());
				promotion.put("payChannelCode", salesModeBean.getPayChannelCode());
				promotion.put("payTypeCode", salesModeBean.getPayTypeCode());
				promotion.put("providerCode", salesModeBean.getProviderCode());
				promotion.put("rcsCode",salesModeBean.getRcsCode());
				promotion.put("salesId", salesModeBean.getSalesId());
				promotion.put("activityCode",salesModeBean.getActivityCode());
				payModeList.add(JSON.toJSONString(promotion));
			}
		}
	}

	/**
	 * Adds a single JSON object for the direct payment channel. quickPayScene is included only
	 * when isResend is true, which only code 1002 passes. quickAuthId and bankName go in together
	 * only when quickAuthId is non-empty. getLong gives 0 for a missing payMoney, but every caller
	 * first checks that it is non-zero.
	 */
	private static void addPaymentParams(Bundle bundle, ArrayList<Object> payModeList,
										 boolean isResend) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("rcsCode", bundle.getString("rcsCode"));
		paramsMap.put("providerCode", bundle.getString("providerCode"));
		paramsMap.put("payTypeCode", bundle.getString("payTypeCode"));
		paramsMap.put("payChannelCode", bundle.getString("payChannelCode"));
		paramsMap.put("payMoney", bundle.getLong("payMoney"));
		if (isResend) {
			paramsMap.put("quickPayScene", bundle.getString("quickPayScene"));
		}
		if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
			paramsMap.put("quickAuthId", bundle.getString("quickAuthId"));
			paramsMap.put("bankName", bundle.getString("bankName"));
		}
		if (!TextUtils.isEmpty(bundle.getString("authCode"))) {
			paramsMap.put("authCode", bundle.getString("authCode"));
		}
		// The first coupon is looked up twice. The CoupondsSalse object itself is placed in the
		// map and serialized by JSON.toJSONString along with the other fields.
		if (getFirstCoupon(bundle) != null) {
			paramsMap.put("couponInfos", getFirstCoupon(bundle));
		}
		payModeList.add(JSON.toJSONString(paramsMap));
	}

	/**
	 * Returns the first element of "coupondsSalses", or null when the key is absent or the list is
	 * empty.
	 */
	private static CoupondsSalse getFirstCoupon(Bundle bundle) {
		ArrayList<CoupondsSalse> coupondsSalseList = bundle.getParcelableArrayList("coupondsSalses");
		if (coupondsSalseList != null && coupondsSalseList.size() > 0) {
			return coupondsSalseList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Endpoint choice follows key precedence: merchantOrderIds, then payOrderId, then
	 * businessType, then the account-type branches. If businessType is present but not "1", the
	 * URL stays at baseUrl and authInfo is built from an empty map.
	 */
	private String postCashierRequest(Bundle bundle,
									  ResultCallback<PayResponse> resultCallback,
									  Response.ErrorListener errorListener, Class<T> clazz) {
		EpaLog.logInfoWithTag("trace", "paymentNetRequestWithErrorListener");
		String url = baseUrl;
		StringBuilder cashierBuilder = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// The object is assembled as raw text, so each field after the first must be preceded by a
		// comma to keep the JSON valid.
		cashierBuilder.append("{");
		if (bundle.containsKey("merchantOrderIds")) {
			// 按商户订单号查询
			EpaLog.logDebugLong(TAG, "payment code SDK");
			url += "showNewCashier/sdkShowNewCashierAndCouponsByMerIds.do?";
			params.put("merchantOrderIds",
					bundle.getStringArray("merchantOrderIds"));
		} else if(bundle.containsKey("payOrderId")){
			// 按支付订单号查询
			url += "showNewCashier/sdkShowNewCashierAndCouponsByPayOrderId.do?";
			params.put("payOrderId", bundle.getString("payOrderId"));
		}
		else if(bundle.containsKey("businessType")){
			// 线下支付
			if ("1".equals(bundle.getString("businessType"))) {
				// Only the presence of "isFromEbuy" matters; its value is never read.
				if (bundle.containsKey("isFromEbuy")) {
					url += "showNewCashier/sdkShowNewCashierAndCouponsOffline.do?";
				} else{
					url += "showNewCashier/sdkEppShowNewCashierAndCouponsOffline.do?";
				}
				params.put("orderInfo", bundle.getString("orderInfo"));
			}
		} else {
			// "AccountType" takes precedence over "order_two_pairs" when both are present.
			if (bundle.containsKey("AccountType")) {
				// 电子账户支付
				EpaLog.logDebugLong(TAG, "only EPP  Account SDK");
				url += "showNewCashier/sdkEppShowNewCashierAndCoupons.do?";
			} else if (bundle.containsKey("order_two_pairs")) {
				// 全账户新收银台支付接口
				EpaLog.logDebugLong(TAG,"all  Account  SDK order_two_pairs");
				url += "showNewCashier/sdkDeposit2ShowNewCashier.do?";
			} else{
				EpaLog.logDebugLong(TAG,"all  Account  SDK");
				url += "showNewCashier/sdkShowNewCashierAndCoupons.do?";
			}
			params.put("orderInfo", bundle.getString("orderInfo"));
		}
		cashierBuilder.append(JsonHelper.mapToJsonField(params, "authInfo")).append(",");
		// Device and network maps come from the base class and are nested as the deviceInfo and
		// riskCtlInfo objects.
		cashierBuilder.append(JsonHelper.mapToJsonField(getDeviceParams(), "deviceInfo")).append(",").append(JsonHelper.mapToJsonField(getNetworkParams(), "riskCtlInfo")).append(",");
		// 客户端渠道类型
		cashierBuilder.append(JsonHelper.toJsonField("02", "platformType")).append(",").append(JsonHelper.mapToJsonField(getAppParams(bundle), "platformInfo"))
				.append(",").append(JsonHelper.toJsonField(PbeCrypto.generateRandomKey(), "clientKey"));
		cashierBuilder.append("}");
		EpaLog.logInfoWithTag("trace1", "channel request param prepared");
		String data = cashierBuilder.toString();
		SdkJsonRequest jsonRequest = null;
		Map<String, String> requestMap = new HashMap<String, String>();
		try {
			// Unlike sendRequest, which uses PBE without URL encoding, this payload is
			// RSA-encrypted with the configured public key and then URL-encoded as UTF-8 into the
			// "data" form field.
			requestMap.put("data", URLEncoder.encode(RsaEncryptor.encryptByPublicKey(data, UrlConfig.getInstance().publicKey), "UTF-8"));
			jsonRequest = new SdkJsonRequest(url, requestMap, createResponseListener(resultCallback, clazz), errorListener);
		} catch (Exception e) {
			EpaLog.logErrorMessage(e.getMessage());
		}
		EpaLog.logInfoWithTag("trace1", "channel request param url: " + url);
		// Tagging with this instance groups the request under this object in RequestManager's
		// queue.
		RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
		// Returns the chosen endpoint URL, including its trailing "?".
		return url;
	}

	@Override
	public final void sendWithErrorHandler(Bundle bundle, ResultCallback<PayResponse> callback, Response.ErrorListener listener,Class<T> clazz) {
	}

	/**
	 * Each case builds its payload, encrypts it with PbeCrypto.encryptPbe into a "data" field and
	 * queues it. A requestCode that matches no case sends nothing.
	 */
	@Override
	public final void sendRequest(Bundle bundle, int requestCode,
			ResultCallback<PayResponse> resultCallback, Class<T> clazz) {

		SdkJsonRequest jsonRequest = null;
		switch (requestCode) {
		case 1001:
			// 支付接口
			// 1.业务参数封装
			StringBuilder payBuilder = new StringBuilder();
			// Payload for code 1001. "rate" is always sent as an empty string.
			payBuilder.append("{").append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("orderType"), "orderType"))
					.append(",").append(JsonHelper.toJsonField("", "rate")).append(",");
			payBuilder.append(JsonHelper.toJsonField(bundle.getString("installment"), "installment"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("simplePass"), "simplePass"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("payPwd"), "payPwd"));
			// 2.PayMode参数封装
			ArrayList<Object> payModeList = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(bundle, payModeList);
			// 活动信息
			addSalesModes(bundle,payModeList);
			// 快捷支付
			if (bundle.getLong("payMoney") != 0L) {
				addPaymentParams(bundle, payModeList,false);
			}
			// merchantOrderIds is optional here but always written in code 1005.
			if (bundle.getStringArray("merchantOrderIds") != null) {
				payBuilder.append(",");
				payBuilder.append(JsonHelper.toJsonField(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
			}
			// ArrayList.toString joins the already serialized JSON strings as "[{...}, {...}]",
			// which forms a JSON array; an empty list gives "[]".
			payBuilder.append(",").append(JsonHelper.toRawJsonField(payModeList.toString(), "payMode"));
			// Two different keys are used: "needCert" is copied into the payload, while
			// "isNeedCert" decides whether the certSign object is appended.
			payBuilder.append(",").append(JsonHelper.toJsonField(bundle.getBoolean("needCert", false), "needCert"));
			// 3.用户证书信息封装
			if (bundle.getBoolean("isNeedCert", false)) {
				Map<String, Object> certParams = new HashMap<String, Object>();
				certParams.put("sn", bundle.getString("sn"));
				certParams.put("signData", bundle.getString("signData"));
				certParams.put("signValue", bundle.getString("signValue"));
				payBuilder.append(",").append(JsonHelper.mapToJsonField(certParams, "certSign"));
			}
			payBuilder.append("}");
			EpaLog.logInfoWithTag("trace", "payment request param prepared");
			// 4.处理并发送请求
			String data = payBuilder.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			try {
				paramsMap.put("data", PbeCrypto.encryptPbe(data));
				// Posts to pays/submitPays.do with the callback-carrying error listener.
				jsonRequest = new SdkJsonRequest(baseUrl + "pays/submitPays.do?", paramsMap , createResponseListener(resultCallback,clazz),newCallbackErrorListener(resultCallback));
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		case 1002:
			// 发送验证码
			// 1.业务参数封装
			StringBuilder sb = new StringBuilder();
			// Payload for code 1002: payOrderId, smsType and orderType plus payMode.
			sb.append("{").append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("smsType"), "smsType"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("orderType"), "orderType"));
			// 2.PayMode参数封装
			ArrayList<Object> payChannelList = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(bundle, payChannelList);
			//优惠信息
			addSalesModes(bundle,payChannelList);
			// 快捷支付
			if (bundle.getLong("payMoney") != 0L) {
				// isResend is true only here, so only this payload's direct payment entry carries
				// quickPayScene.
				addPaymentParams(bundle, payChannelList, true);
			}
			sb.append(",").append(JsonHelper.toRawJsonField(payChannelList.toString(), "payMode"));
			sb.append("}");
			// This logs that the payload is ready, before it is encrypted.
			EpaLog.logInfoWithTag("trace", "sms send request param prepared");
			// 3.处理并发送请求
			String jsonData = sb.toString();
			Map<String, String> params = new HashMap<String, String>();
			try {
				params.put("data", PbeCrypto.encryptPbe(jsonData));
				// Errors go to CashierErrorListener, which is given no callback.
				jsonRequest = new SdkJsonRequest(baseUrl + "sdkSendSms/sendSms.do?", params, createResponseListener(resultCallback,clazz), newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		case 1003:
			// 短信密码校验并支付
			// 1.业务参数封装
			StringBuilder smsPayBuilder = new StringBuilder();
			// Payload for code 1003. It repeats the 1001 order fields and adds uuidStr, signature
			// and signTime.
			smsPayBuilder.append("{").append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("orderType"), "orderType"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("installment"), "installment"))
					.append(",").append(JsonHelper.toJsonField("", "rate"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("uuidStr"), "uuidStr"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("signature"), "signature"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("simplePass"), "simplePass"))
					.append(",").append(JsonHelper.toJsonField(bundle.getString("signTime"), "signTime"));
			// 2.PayMode参数封装
			ArrayList<Object> payModes = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(bundle, payModes);
			// 优惠信息
			addSalesModes(bundle,payModes);
			// 快捷支付
			if (bundle.getLong("payMoney") != 0L) {
				addPaymentParams(bundle, payModes,false);
			}
			// 3.短信校验码相关信息封装
			Map<String, Object> smsParams = new HashMap<String, Object>();
			smsParams.put("smsType", bundle.getString("smsType"));
			smsParams.put("smsCode", bundle.getString("smsCode"));
			smsParams.put("smsSessionId", bundle.getString("smsSessionId"));
			smsParams.put("paySerialNum", bundle.getString("paySerialNum"));

			// Field order after the base fields: smsInfo, payMode, needCert, then the optional
			// certSign.
			smsPayBuilder.append(",").append(JsonHelper.mapToJsonField(smsParams, "smsInfo"));
			smsPayBuilder.append(",").append(JsonHelper.toRawJsonField(payModes.toString(), "payMode"));
			smsPayBuilder.append(",").append(JsonHelper.toJsonField(bundle.getBoolean("needCert", false), "needCert"));
			// 4.用户证书信息封装
			if (bundle.getBoolean("isNeedCert", false)) {
				Map<String, Object> certParams = new HashMap<String, Object>();
				certParams.put("sn", bundle.getString("sn"));
				certParams.put("signData", bundle.getString("signData"));
				certParams.put("signValue", bundle.getString("signValue"));
				smsPayBuilder.append(",").append(
						JsonHelper.mapToJsonField(certParams, "certSign"));
			}
			smsPayBuilder.append("}");
			EpaLog.logInfoWithTag("trace", "sms payment request param prepared");
			// 5.处理并发送需求
			String smsPayData = smsPayBuilder.toString();
			Map<String, String> requestMap = new HashMap<String, String>();
			try {
				requestMap.put("data", PbeCrypto.encryptPbe(smsPayData));
				jsonRequest = new SdkJsonRequest(baseUrl +"pays/validateSmsAndPays.do?", requestMap, createResponseListener(resultCallback, clazz), newCallbackErrorListener(resultCallback));
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		case 1004:
			// Payload for code 1004. amount and noSaleAmount are always written; merchantOrderIds,
			// a non-empty payOrderId and instalmentPeriods are added only when present.
			StringBuilder installmentStr = new StringBuilder();
			installmentStr.append("{").append(JsonHelper.toJsonField(bundle.getString("amount"), "amount"));
			if (bundle.getStringArray("merchantOrderIds") != null) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
			}
			if (!TextUtils.isEmpty(bundle.getString("payOrderId"))) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"));
			}
			installmentStr.append(",").append(JsonHelper.toJsonField(bundle.getString("noSaleAmount"),"noSaleAmount"));
			if (bundle.getStringArrayList("instalmentPeriods") != null) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(bundle.getStringArrayList("instalmentPeriods"),"instalmentPeriods"));
			}
			installmentStr.append("}");
			// Logs the full plaintext payload under TAG before it is encrypted.
			EpaLog.logInfoWithTag(TAG, "Installment send request param:" + installmentStr.toString());
			String installmentData = installmentStr.toString();
			Map<String, String> installmentParams = new HashMap<String, String>();
			try {
				installmentParams.put("data", PbeCrypto.encryptPbe(installmentData));
				// Reads sdkServiceUrl from UrlConfig at call time rather than using baseUrl.
				jsonRequest = new SdkJsonRequest(UrlConfig.getInstance().sdkServiceUrl + "creditPay/queryCreditInfo.do?",installmentParams,createResponseListener(resultCallback, clazz),newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		case 1005:
			StringBuilder instalmentPayStr = new StringBuilder();
			// Payload for code 1005. All four fields are written whether or not their keys are
			// present, so a missing key is passed to toJsonField as null.
			instalmentPayStr.append("{").append(JsonHelper.toJsonField(bundle.getString("amount"),"amount")).append(",")
						.append(JsonHelper.toJsonField(bundle.getString("installmentNum"),"installmentNum")).append(",")
						.append(JsonHelper.toJsonField(bundle.getStringArray("merchantOrderIds"),"merchantOrderIds")).append(",")
						.append(JsonHelper.toJsonField(bundle.getString("payOrderId"),"payOrderId"));
			instalmentPayStr.append("}");
			EpaLog.logInfoWithTag(TAG, "Installment pay send request param:" + instalmentPayStr.toString());
			String instalmentPayData = instalmentPayStr.toString();
			Map<String, String> instalmentPayParams = new HashMap<String, String>();
			try {
				instalmentPayParams.put("data", PbeCrypto.encryptPbe(instalmentPayData));
				// Posted with newErrorListener, the same error handling as codes 1002 and 1004.
				jsonRequest = new SdkJsonRequest(UrlConfig.getInstance().sdkServiceUrl + "creditPay/quertCurrentInstamentInfo.do?",instalmentPayParams,createResponseListener(resultCallback, clazz),newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		}
	}

	@Override
	public final String resolveRequestUrl(Bundle bundle, ResultCallback<PayResponse> resultCallback, Response.ErrorListener errorListener, Class<T> clazz) {
		// Builds and queues the cashier display request, then returns the endpoint URL that
		// postCashierRequest chose.
		return postCashierRequest(bundle, resultCallback, errorListener, clazz);
	}
}
