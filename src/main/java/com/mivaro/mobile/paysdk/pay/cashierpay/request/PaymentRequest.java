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
	 * Read once when the class loads. Later changes to UrlConfig do not affect requests that use
	 * baseUrl, while 1004 and 1005 read sdkServiceUrl again on each call.
	 */
	private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

	private Response.ErrorListener newResponseListener(ResultCallback<PayResponse> resultCallback) {
		return new CallbackErrorListener(this,resultCallback);
	}

	private Response.ErrorListener newErrorListener() {
		return new CashierErrorListener(this);
	}


	/** 优惠券参数封装*/
	private static void addSelectedCoupons(Bundle paramBundle, ArrayList<Object> payModeList) {
		List<VirtualTicketBean> ticketsList = paramBundle.getParcelableArrayList("selectedCoupons");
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


	private static void addSalesModes(Bundle paramBundle, ArrayList<Object> payModeList) {
		// The raw cast lets the parcelable list be read as SalesModeBean; a null list adds
		// nothing.
		List<SalesModeBean>  salesModeBeanList = (ArrayList)paramBundle.getParcelableArrayList("salesModeStamp");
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

	private static void addPaymentParams(Bundle paramBundle, ArrayList<Object> payModeList,
										 boolean isResend) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("rcsCode", paramBundle.getString("rcsCode"));
		paramsMap.put("providerCode", paramBundle.getString("providerCode"));
		paramsMap.put("payTypeCode", paramBundle.getString("payTypeCode"));
		paramsMap.put("payChannelCode", paramBundle.getString("payChannelCode"));
		paramsMap.put("payMoney", paramBundle.getLong("payMoney"));
		// quickPayScene is sent only for the SMS-send request (isResend true). The pay and
		// validate calls pass false.
		if (isResend) {
			paramsMap.put("quickPayScene", paramBundle.getString("quickPayScene"));
		}
		if (!TextUtils.isEmpty(paramBundle.getString("quickAuthId"))) {
			paramsMap.put("quickAuthId", paramBundle.getString("quickAuthId"));
			paramsMap.put("bankName", paramBundle.getString("bankName"));
		}
		if (!TextUtils.isEmpty(paramBundle.getString("authCode"))) {
			paramsMap.put("authCode", paramBundle.getString("authCode"));
		}
		// Only the first coupon from "coupondsSalses" is attached, not the whole list.
		if (getFirstCoupon(paramBundle) != null) {
			paramsMap.put("couponInfos", getFirstCoupon(paramBundle));
		}
		payModeList.add(JSON.toJSONString(paramsMap));
	}

	private static CoupondsSalse getFirstCoupon(Bundle paramBundle) {
		ArrayList<CoupondsSalse> coupondsSalseList = paramBundle.getParcelableArrayList("coupondsSalses");
		if (coupondsSalseList != null && coupondsSalseList.size() > 0) {
			return coupondsSalseList.get(0);
		} else {
			return null;
		}
	}

	private String postCashierRequest(Bundle paramBundle,
									  ResultCallback<PayResponse> paramResultCallback,
									  Response.ErrorListener paramErrorListener, Class<T> clazz) {
		EpaLog.logInfoWithTag("trace", "paymentNetRequestWithErrorListener");
		String url = baseUrl;
		StringBuilder ss = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		ss.append("{");
		// Branches are checked in a fixed order: merchant order ids win over payOrderId, which
		// wins over businessType. If businessType is not "1", no endpoint is appended and authInfo
		// is left empty.
		if (paramBundle.containsKey("merchantOrderIds")) {
			// 按商户订单号查询
			EpaLog.logDebugLong(TAG, "payment code SDK");
			url += "showNewCashier/sdkShowNewCashierAndCouponsByMerIds.do?";
			params.put("merchantOrderIds",
					paramBundle.getStringArray("merchantOrderIds"));
		} else if(paramBundle.containsKey("payOrderId")){
			// 按支付订单号查询
			url += "showNewCashier/sdkShowNewCashierAndCouponsByPayOrderId.do?";
			params.put("payOrderId", paramBundle.getString("payOrderId"));
		}
		else if(paramBundle.containsKey("businessType")){
			// 线下支付
			if ("1".equals(paramBundle.getString("businessType"))) {
				// Only the presence of "isFromEbuy" matters here; its value is never read.
				if (paramBundle.containsKey("isFromEbuy")) {
					url += "showNewCashier/sdkShowNewCashierAndCouponsOffline.do?";
				} else{
					url += "showNewCashier/sdkEppShowNewCashierAndCouponsOffline.do?";
				}
				params.put("orderInfo", paramBundle.getString("orderInfo"));
			}
		} else {
			// With no order key at all, "AccountType" is checked before "order_two_pairs".
			if (paramBundle.containsKey("AccountType")) {
				// 电子账户支付
				EpaLog.logDebugLong(TAG, "only EPP  Account SDK");
				url += "showNewCashier/sdkEppShowNewCashierAndCoupons.do?";
			} else if (paramBundle.containsKey("order_two_pairs")) {
				// 全账户新收银台支付接口
				EpaLog.logDebugLong(TAG,"all  Account  SDK order_two_pairs");
				url += "showNewCashier/sdkDeposit2ShowNewCashier.do?";
			} else{
				EpaLog.logDebugLong(TAG,"all  Account  SDK");
				url += "showNewCashier/sdkShowNewCashierAndCoupons.do?";
			}
			params.put("orderInfo", paramBundle.getString("orderInfo"));
		}
		ss.append(JsonHelper.mapToJsonField(params, "authInfo")).append(",");
		ss.append(JsonHelper.mapToJsonField(getDeviceParams(), "deviceInfo")).append(",").append(JsonHelper.mapToJsonField(getNetworkParams(), "riskCtlInfo")).append(",");
		// 客户端渠道类型
		ss.append(JsonHelper.toJsonField("02", "platformType")).append(",").append(JsonHelper.mapToJsonField(getAppParams(paramBundle), "platformInfo"))
				.append(",").append(JsonHelper.toJsonField(PbeCrypto.generateRandomKey(), "clientKey"));
		ss.append("}");
		EpaLog.logInfoWithTag("trace1", "channel request param prepared");
		String data = ss.toString();
		SdkJsonRequest jsonRequest = null;
		Map<String, String> requestMap = new HashMap<String, String>();
		try {
			// The cashier payload is RSA-encrypted with the configured public key and then
			// URL-encoded in UTF-8. The other requests use PbeCrypto instead.
			requestMap.put("data", URLEncoder.encode(RsaEncryptor.encryptByPublicKey(data, UrlConfig.getInstance().publicKey), "UTF-8"));
			// If encryption throws, jsonRequest stays null and the error is only logged; the null
			// is still passed to the queue below.
			jsonRequest = new SdkJsonRequest(url, requestMap, createResponseListener(paramResultCallback, clazz), paramErrorListener);
		} catch (Exception e) {
			EpaLog.logErrorMessage(e.getMessage());
		}
		EpaLog.logInfoWithTag("trace1", "channel request param url: " + url);
		// Requests are tagged with this object, so they can be grouped by their sender.
		RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
		// Returns the resolved endpoint URL, whether or not the request was built.
		return url;
	}

	@Override
	public final void sendWithErrorHandler(Bundle bundle, ResultCallback<PayResponse> callback, Response.ErrorListener listener,Class<T> clazz) {
	}

	@Override
	public final void sendRequest(Bundle paramBundle, int paramInt,
			ResultCallback<PayResponse> paramResultCallback, Class<T> clazz) {

		SdkJsonRequest jsonRequest = null;
		// Request codes: 1001 pay, 1002 SMS send, 1003 SMS verify and pay, 1004 and 1005 credit
		// queries. Any other code sends nothing.
		switch (paramInt) {
		case 1001:
			// 支付接口
			// 1.业务参数封装
			StringBuilder ss = new StringBuilder();
			ss.append("{").append(JsonHelper.toJsonField(paramBundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("orderType"), "orderType"))
					.append(",").append(JsonHelper.toJsonField("", "rate")).append(",");
			ss.append(JsonHelper.toJsonField(paramBundle.getString("installment"), "installment"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("simplePass"), "simplePass"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("payPwd"), "payPwd"));
			// 2.PayMode参数封装
			ArrayList<Object> payModeList = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(paramBundle, payModeList);
			// 活动信息
			addSalesModes(paramBundle,payModeList);
			// 快捷支付
			if (paramBundle.getLong("payMoney") != 0L) {
				addPaymentParams(paramBundle, payModeList,false);
			}
			if (paramBundle.getStringArray("merchantOrderIds") != null) {
				ss.append(",");
				ss.append(JsonHelper.toJsonField(paramBundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
			}
			// payMode is inserted as raw JSON. Each entry is already a JSON object string, and the
			// list's toString joins them as "[a, b]". Order: selected coupons, then sales modes,
			// then the direct payment entry.
			ss.append(",").append(JsonHelper.toRawJsonField(payModeList.toString(), "payMode"));
			// needCert only echoes the flag into the payload. The cert block itself is controlled
			// by the separate key "isNeedCert".
			ss.append(",").append(JsonHelper.toJsonField(paramBundle.getBoolean("needCert", false), "needCert"));
			// 3.用户证书信息封装
			if (paramBundle.getBoolean("isNeedCert", false)) {
				Map<String, Object> certParams = new HashMap<String, Object>();
				certParams.put("sn", paramBundle.getString("sn"));
				certParams.put("signData", paramBundle.getString("signData"));
				certParams.put("signValue", paramBundle.getString("signValue"));
				ss.append(",").append(JsonHelper.mapToJsonField(certParams, "certSign"));
			}
			ss.append("}");
			EpaLog.logInfoWithTag("trace", "payment request param prepared");
			// 4.处理并发送请求
			String data = ss.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			try {
				paramsMap.put("data", PbeCrypto.encryptPbe(data));
				// Pay and SMS-validate use the callback-aware error listener. SMS send and the
				// credit queries use CashierErrorListener.
				jsonRequest = new SdkJsonRequest(baseUrl + "pays/submitPays.do?", paramsMap , createResponseListener(paramResultCallback,clazz),newResponseListener(paramResultCallback));
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		case 1002:
			// 发送验证码
			// 1.业务参数封装
			StringBuilder sb = new StringBuilder();
			sb.append("{").append(JsonHelper.toJsonField(paramBundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("smsType"), "smsType"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("orderType"), "orderType"));
			// 2.PayMode参数封装
			ArrayList<Object> payChannelList = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(paramBundle, payChannelList);
			//优惠信息
			addSalesModes(paramBundle,payChannelList);
			// 快捷支付
			if (paramBundle.getLong("payMoney") != 0L) {
				addPaymentParams(paramBundle, payChannelList, true);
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
				jsonRequest = new SdkJsonRequest(baseUrl + "sdkSendSms/sendSms.do?", params, createResponseListener(paramResultCallback,clazz), newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		// SMS verification plus payment. It carries the same pay fields as 1001, plus the
		// signature fields and an smsInfo block.
		case 1003:
			// 短信密码校验并支付
			// 1.业务参数封装
			StringBuilder blurBuilder = new StringBuilder();
			blurBuilder.append("{").append(JsonHelper.toJsonField(paramBundle.getString("payOrderId"), "payOrderId"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("orderType"), "orderType"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("installment"), "installment"))
					.append(",").append(JsonHelper.toJsonField("", "rate"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("uuidStr"), "uuidStr"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("signature"), "signature"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("simplePass"), "simplePass"))
					.append(",").append(JsonHelper.toJsonField(paramBundle.getString("signTime"), "signTime"));
			// 2.PayMode参数封装
			ArrayList<Object> payModes = new ArrayList<Object>();
			// 优惠券
			addSelectedCoupons(paramBundle, payModes);
			// 优惠信息
			addSalesModes(paramBundle,payModes);
			// 快捷支付
			if (paramBundle.getLong("payMoney") != 0L) {
				addPaymentParams(paramBundle, payModes,false);
			}
			// 3.短信校验码相关信息封装
			Map<String, Object> smsParams = new HashMap<String, Object>();
			smsParams.put("smsType", paramBundle.getString("smsType"));
			smsParams.put("smsCode", paramBundle.getString("smsCode"));
			smsParams.put("smsSessionId", paramBundle.getString("smsSessionId"));
			smsParams.put("paySerialNum", paramBundle.getString("paySerialNum"));

			blurBuilder.append(",").append(JsonHelper.mapToJsonField(smsParams, "smsInfo"));
			blurBuilder.append(",").append(JsonHelper.toRawJsonField(payModes.toString(), "payMode"));
			blurBuilder.append(",").append(JsonHelper.toJsonField(paramBundle.getBoolean("needCert", false), "needCert"));
			// 4.用户证书信息封装
			if (paramBundle.getBoolean("isNeedCert", false)) {
				Map<String, Object> certParams = new HashMap<String, Object>();
				certParams.put("sn", paramBundle.getString("sn"));
				certParams.put("signData", paramBundle.getString("signData"));
				certParams.put("signValue", paramBundle.getString("signValue"));
				blurBuilder.append(",").append(
						JsonHelper.mapToJsonField(certParams, "certSign"));
			}
			blurBuilder.append("}");
			EpaLog.logInfoWithTag("trace", "sms payment request param prepared");
			// 5.处理并发送需求
			String d = blurBuilder.toString();
			Map<String, String> requestMap = new HashMap<String, String>();
			try {
				requestMap.put("data", PbeCrypto.encryptPbe(d));
				jsonRequest = new SdkJsonRequest(baseUrl +"pays/validateSmsAndPays.do?", requestMap, createResponseListener(paramResultCallback, clazz), newResponseListener(paramResultCallback));
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		// Credit instalment query. merchantOrderIds, payOrderId and instalmentPeriods are sent
		// only when present. amount and noSaleAmount are always sent, even if null.
		case 1004:
			StringBuilder installmentStr = new StringBuilder();
			installmentStr.append("{").append(JsonHelper.toJsonField(paramBundle.getString("amount"), "amount"));
			if (paramBundle.getStringArray("merchantOrderIds") != null) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(paramBundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
			}
			if (!TextUtils.isEmpty(paramBundle.getString("payOrderId"))) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(paramBundle.getString("payOrderId"), "payOrderId"));
			}
			installmentStr.append(",").append(JsonHelper.toJsonField(paramBundle.getString("noSaleAmount"),"noSaleAmount"));
			if (paramBundle.getStringArrayList("instalmentPeriods") != null) {
				installmentStr.append(",");
				installmentStr.append(JsonHelper.toJsonField(paramBundle.getStringArrayList("instalmentPeriods"),"instalmentPeriods"));
			}
			installmentStr.append("}");
			// This logs the plain payload before it is encrypted.
			EpaLog.logInfoWithTag(TAG, "Installment send request param:" + installmentStr.toString());
			String installmentData = installmentStr.toString();
			Map<String, String> installmentParams = new HashMap<String, String>();
			try {
				installmentParams.put("data", PbeCrypto.encryptPbe(installmentData));
				jsonRequest = new SdkJsonRequest(UrlConfig.getInstance().sdkServiceUrl + "creditPay/queryCreditInfo.do?",installmentParams,createResponseListener(paramResultCallback, clazz),newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		// Current instalment query. All four fields are always written, even when missing from the
		// bundle.
		case 1005:
			StringBuilder instalmentPayStr = new StringBuilder();
			instalmentPayStr.append("{").append(JsonHelper.toJsonField(paramBundle.getString("amount"),"amount")).append(",")
						.append(JsonHelper.toJsonField(paramBundle.getString("installmentNum"),"installmentNum")).append(",")
						.append(JsonHelper.toJsonField(paramBundle.getStringArray("merchantOrderIds"),"merchantOrderIds")).append(",")
						.append(JsonHelper.toJsonField(paramBundle.getString("payOrderId"),"payOrderId"));
			instalmentPayStr.append("}");
			EpaLog.logInfoWithTag(TAG, "Installment pay send request param:" + instalmentPayStr.toString());
			String instalmentPayData = instalmentPayStr.toString();
			Map<String, String> instalmentPayParams = new HashMap<String, String>();
			try {
				instalmentPayParams.put("data", PbeCrypto.encryptPbe(instalmentPayData));
				jsonRequest = new SdkJsonRequest(UrlConfig.getInstance().sdkServiceUrl + "creditPay/quertCurrentInstamentInfo.do?",instalmentPayParams,createResponseListener(paramResultCallback, clazz),newErrorListener());
			} catch (Exception e) {
				EpaLog.logErrorMessage(e.getMessage());
			}
			RequestManager.getInstance().addToQueueWithTag(jsonRequest, this);
			break;
		}
	}

	@Override
	public final String resolveRequestUrl(Bundle paramBundle, ResultCallback<PayResponse> paramResultCallback, Response.ErrorListener paramErrorListener, Class<T> clazz) {
		return postCashierRequest(paramBundle, paramResultCallback, paramErrorListener, clazz);
	}
}
