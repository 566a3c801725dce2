/*
 * Converts the SMS-send reply data into a CashierSendSms with fastjson, stores it as the response
 * data and forwards the response to the owner's smsCallback. If that callback is null, the reply
 * is ignored.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;

final class SmsListener implements Response.Listener<PayResponse> {

	final QuickPayRequest owner;

	SmsListener(QuickPayRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(PayResponse response) {
		if (owner.smsCallback != null) {
			response.setData(JSON.parseObject(response.getResponseData().toString(), CashierSendSms.class));
			owner.smsCallback.onResult(response);
		}
	}
}
