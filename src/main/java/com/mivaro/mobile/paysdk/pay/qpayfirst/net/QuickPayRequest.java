/*
 * Sends the quick-pay new-card requests to the SDK service: card BIN check, SMS send, sign-and-pay
 * and contract cancel. Each goes out as a single data parameter run through PbeCrypto.encryptPbe
 * and is queued through RequestManager with this instance as its tag. Each request has its own
 * response listener, which reads the matching callback field only when the reply arrives, so
 * callers set callbacks first. Network errors come back to this object as the SdkErrorListener,
 * except in signQuickPay, whose ErrorListener holds the sign callback as it was when the request
 * was built.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuickPayRequest extends SdkErrorListener {
	/**
	 * Log tag, also read by ErrorListener.
	 */
	static final String tag = QuickPayRequest.class.getSimpleName();

	/** 请求路径根路径 */
	private static final String baseUrl = UrlConfig.getInstance().sdkServiceUrl;

	/**
	 * Package-private so the listeners in this package can read them; a null callback makes the
	 * matching listener drop the response.
	 */
	ResultCallback<PayResponse> cardBinCallback;
	ResultCallback<PayResponse> signCallback;
	ResultCallback<PayResponse> smsCallback;

	/**
	 * Each is created once with this as owner and reused by every request of its kind.
	 */
	private Response.Listener<PayResponse> cardBinListener = new CardBinListener(this);
	private Response.Listener<PayResponse> smsListener = new SmsListener(this);
	private Response.Listener<PayResponse> signListener = new SignListener(this);
	private Response.Listener<PayResponse> cancelListener = new CancelListener(this);

	/**
	 * 校验银行卡卡bin
	 * @param bundle
	 */
	public final void checkCardBin(Bundle bundle) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("payOrderId", PayUtils.getStringOrDefault(bundle, "payOrderId", ""));
		// The order ids stay a String array, which fastjson writes as a JSON array.
		params.put("merchantOrderIds", bundle.getStringArray("merchantOrderIds"));
		params.put("cardNo", PayUtils.getStringOrDefault(bundle, "cardNo", ""));
		// realPayAmount is read without a default, unlike the other fields here.
		params.put("realPayAmount", bundle.getString("realPayAmount"));
		params.put("orderType", PayUtils.getStringOrDefault(bundle, "orderType", ""));

		String paramsStr = JSON.toJSONString(params);
		Map<String, String> syPaymentParam = new HashMap<String, String>();
		syPaymentParam.put("data", PbeCrypto.encryptPbe(paramsStr));
		StringBuffer urlBuffer = new StringBuffer(baseUrl).append("card/quickPayCheckNewCardBin.do");
		SdkJsonRequest cardBinRequest = new SdkJsonRequest(urlBuffer.toString(), syPaymentParam, cardBinListener,
				this);
		// Tagged with this instance, like every request this class queues.
		RequestManager.getInstance().addToQueueWithTag(cardBinRequest, this);
	}

	public final void setCardBinCallback(ResultCallback<PayResponse> callback) {
		cardBinCallback = callback;
	}

	/**
	 * 取消绑卡
	 * @param payOrderId
	 */
	public final void cancelContract(String payOrderId) {

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("payOrderId", payOrderId);
		String jsonStr = JSON.toJSONString(jsonMap);
		EpaLog.logDebug(jsonStr);
		// Unlike the other requests, the data value goes in a NameValuePair list, a form that
		// SdkJsonRequest also accepts.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String jsonData = PbeCrypto.encryptPbe(jsonStr);
		params.add(new BasicNameValuePair("data", jsonData));

		StringBuffer urlBuffer = new StringBuffer(baseUrl).append("user/cancelContract.do");
		SdkJsonRequest cancelRequest = new SdkJsonRequest(urlBuffer.toString(), params, cancelListener,
				this);
		RequestManager.getInstance().addToQueueWithTag(cancelRequest, this);
	}
	
	public final void sendSms(Bundle bundle) {
		// The payload is built by hand so that payMode can be embedded as raw JSON. Fields go in
		// the order payOrderId, smsType, orderType, merchantOrderIds, payMode, bankCardInfo, each
		// followed by a comma except the last.
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
				.append(",");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getString("smsType"), "smsType")).append(",");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getString("orderType"), "orderType")).append(
				",");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getStringArray("merchantOrderIds"),
				"merchantOrderIds")).append(",");

		// The add order sets the order of the payMode array: sales modes, then the payModeBean,
		// then coupons.
		ArrayList<Object> payModeparams = new ArrayList<Object>();

		appendSalesModes(bundle, payModeparams);

		Object payModeBean = bundle.getParcelable("payModeBean");
		// Added whatever its payMoney is, whereas signQuickPay skips a payModeBean whose payMoney
		// is "0".
		payModeparams.add(JSON.toJSON(payModeBean));

		appendCoupons(bundle, payModeparams);
		
		// payMode
		jsonBuilder.append(JsonHelper.toRawJsonField(payModeparams.toString(), "payMode")).append(",");
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Missing card fields are sent as empty strings rather than left out.
		params.put("bankName", PayUtils.getStringOrDefault(bundle, "bankName", ""));
		params.put("certNo", PayUtils.getStringOrDefault(bundle, "certNo", ""));
		params.put("cardType", PayUtils.getStringOrDefault(bundle, "cardType", ""));
		params.put("cvv", PayUtils.getStringOrDefault(bundle, "cvv", ""));
		params.put("expYear", PayUtils.getStringOrDefault(bundle, "expYear", ""));
		params.put("expMonth", PayUtils.getStringOrDefault(bundle, "expMonth", ""));
		params.put("mobileNo", PayUtils.getStringOrDefault(bundle, "mobileNo", ""));
		params.put("cardHolderName", PayUtils.getStringOrDefault(bundle, "cardHolderName", ""));
		params.put("cardNo", PayUtils.getStringOrDefault(bundle, "cardNo", ""));
		jsonBuilder.append(JsonHelper.mapToJsonField(params, "bankCardInfo"));

		jsonBuilder.append("}");

		String paramsStr = jsonBuilder.toString();
		Map<String, String> smsParam = new HashMap<String, String>();
		smsParam.put("data", PbeCrypto.encryptPbe(paramsStr));
		StringBuffer urlBuffer = new StringBuffer(baseUrl).append("sdkSendSms/sendSms.do?");
		SdkJsonRequest getSmsRequest = new SdkJsonRequest(urlBuffer.toString(), smsParam, smsListener, this);
		RequestManager.getInstance().addToQueueWithTag(getSmsRequest, this);
	}

	public final void setSmsCallback(ResultCallback<PayResponse> callback) {
		smsCallback = callback;
	}

	public final void signQuickPay(Bundle bundle) {

		// These four values are nested under smsInfo; missing ones become empty strings.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("smsType", PayUtils.getStringOrDefault(bundle, "smsType", ""));
		params.put("smsCode", PayUtils.getStringOrDefault(bundle, "smsCode", ""));
		params.put("smsSessionId", PayUtils.getStringOrDefault(bundle, "smsSessionId", ""));
		params.put("paySerialNum", PayUtils.getStringOrDefault(bundle, "paySerialNum", ""));

		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getString("payOrderId"), "payOrderId"))
				.append(",");
		jsonBuilder.append(JsonHelper.toJsonField(bundle.getString("orderType"), "orderType")).append(
				",");
		jsonBuilder.append(JsonHelper.mapToJsonField(params, "smsInfo")).append(",");

		jsonBuilder.append(JsonHelper.toJsonField(bundle.getStringArray("merchantOrderIds"),
				"merchantOrderIds")).append(",");

		// The order here is sales modes, coupons, then the payModeBean, which differs from
		// sendSms.
		ArrayList<Object> payModeparams = new ArrayList<Object>();

		// 营销手段填充
		appendSalesModes(bundle, payModeparams);

		// 电子券填充
		appendCoupons(bundle, payModeparams);

		PayModeBean payModeBean = bundle.getParcelable("payModeBean");
		// The bundle must carry payModeBean, since getPayMoney is called on it directly. The test
		// is an exact string match, so "0" is left out but "0.00" would still be added.
		if (!"0".equals(payModeBean.getPayMoney())) {
			payModeparams.add(JSON.toJSON(payModeBean));
		}
		// payMode
		jsonBuilder.append(JsonHelper.toRawJsonField(payModeparams.toString(), "payMode")).append("}");

		String paramsStr = jsonBuilder.toString();
		Map<String, String> param = new HashMap<String, String>();
		param.put("data", PbeCrypto.encryptPbe(paramsStr));
		StringBuffer urlBuffer = new StringBuffer(baseUrl).append("pays/signQuickPays.do?");
		// The ErrorListener takes signCallback as it is at this moment, so setSignCallback has to
		// run before this call for failures to reach the caller. Success replies read the field
		// later through SignListener.
		SdkJsonRequest signRequest = new SdkJsonRequest(urlBuffer.toString(), param, signListener, new ErrorListener(
				this, signCallback));
		RequestManager.getInstance().addToQueueWithTag(signRequest, this);
	}

	private static void appendSalesModes(Bundle bundle, ArrayList<Object> payModeparams) {
		// A missing salesModeStamp list adds nothing. Each sales mode adds one JSON string with
		// its order sale amount as payMoney, plus its payChannelCode, payTypeCode, providerCode,
		// rcsCode, salesId and activityCode.
		ArrayList<SalesModeBean> salesModeBeans = bundle.getParcelableArrayList("salesModeStamp");
		if (salesModeBeans != null) {
			for (SalesModeBean salesModeBean : salesModeBeans) {
				Map<String, Object> salesModeParamMap = new HashMap<String, Object>();
				salesModeParamMap.put("payMoney", salesModeBean.getOrderSaleAmount());
				salesModeParamMap.put("payChannelCode", salesModeBean.getPayChannelCode());
				salesModeParamMap.put("payTypeCode", salesModeBean.getPayTypeCode());
				salesModeParamMap.put("providerCode", salesModeBean.getProviderCode());
				salesModeParamMap.put("rcsCode", salesModeBean.getRcsCode());
				salesModeParamMap.put("salesId", salesModeBean.getSalesId());
				salesModeParamMap.put("activityCode", salesModeBean.getActivityCode());
				payModeparams.add(JSON.toJSONString(salesModeParamMap));
			}
		}
	}

	private static void appendCoupons(Bundle bundle, ArrayList<Object> payModeparams) {
		// A missing selectedCoupons list adds nothing. Each coupon adds one JSON string whose
		// payMoney is the coupon balance, with amount and couponNumber sent alongside.
		ArrayList<VirtualTicketBean> couponBeans = bundle
				.getParcelableArrayList("selectedCoupons");
		if (couponBeans != null) {
			for (VirtualTicketBean virtualTicketBean : couponBeans) {
				Map<String, Object> couponParamMap = new HashMap<String, Object>();
				couponParamMap.put("payMoney", virtualTicketBean.getBalance());
				couponParamMap.put("payChannelCode", virtualTicketBean.getPayChannelCode());
				couponParamMap.put("payTypeCode", virtualTicketBean.getPayTypeCode());
				couponParamMap.put("providerCode", virtualTicketBean.getProviderCode());
				couponParamMap.put("rcsCode", virtualTicketBean.getRcsCode());
				couponParamMap.put("amount", virtualTicketBean.getAmount());
				couponParamMap.put("couponNumber", virtualTicketBean.getCouponNum());
				payModeparams.add(JSON.toJSONString(couponParamMap));
			}
		}
	}

	public final void setSignCallback(ResultCallback<PayResponse> callback) {
		signCallback = callback;
	}
}
