/*
 * Posts a bank list query for an order to the card/queryBankList.do endpoint of the SDK service
 * and hands the reply to a BankListListener. That listener reads the callback field only when the
 * response arrives, so setCallback must run before then. Network errors go to this object itself,
 * since it is passed as the request's SdkErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class BankListRequest extends SdkErrorListener {
	static final String tag = BankListRequest.class.getSimpleName();

	/**
	 * Package-private so BankListListener can report its result through it; it is read when the
	 * reply arrives, not when the request is sent.
	 */
	ResultCallback<PayResponse> callback;
	private Response.Listener<PayResponse> responseListener = new BankListListener(this);

	public final void setCallback(ResultCallback<PayResponse> callback) {
		this.callback = callback;
	}

	public final void queryBankList(String payOrderId, String orderType, String[] merchantOrderIds) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(UrlConfig.getInstance().sdkServiceUrl).append("card/queryBankList.do?");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("payOrderId", payOrderId);
		params.put("orderType", orderType);
		// The order ids stay a String array, which fastjson writes as a JSON array inside the
		// payload.
		params.put("merchantOrderIds", merchantOrderIds);
		String paramsStr = JSON.toJSONString(params);
		EpaLog.logDebug(urlBuffer.toString() + paramsStr);
		Map<String, String> param = new HashMap<String, String>();
		// The whole JSON payload goes as one form value named data, after it is run through
		// PbeCrypto.encryptPbe.
		param.put("data", PbeCrypto.encryptPbe(paramsStr));
		SdkJsonRequest signRequest = new SdkJsonRequest(urlBuffer.toString(), param, responseListener, this);
		RequestManager.getInstance().addToQueue(signRequest);
	}
}
