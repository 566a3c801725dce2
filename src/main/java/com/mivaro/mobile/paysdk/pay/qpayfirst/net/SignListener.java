/*
 * Turns the sign-and-pay reply into a map of result fields and hands the same response, with that
 * map as its data, to the owner's signCallback. Only keys present in the response JSON are copied,
 * so an absent field is missing from the map rather than given a default.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SignListener implements Response.Listener<PayResponse> {

	final QuickPayRequest owner;

	SignListener(QuickPayRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(PayResponse response) {
		// The callback is read when the reply arrives; if none is set, the reply is dropped.
		if (owner.signCallback != null) {
			PayResponse payResponse = (PayResponse) response;
			JSONObject responseDataJson = payResponse.getResponseData();
			// 解析签约支付数据
			Map<String, Object> dataStampMap = new HashMap<String, Object>();

			// 支付订单号
			if (responseDataJson.has("payOrderId")) {
				// Read outside the try through JsonHelper, so this field and
				// completeUserInfoSwitch are kept even if a later field fails.
				dataStampMap.put("payOrderId", JsonHelper.getStringOrEmpty(responseDataJson, "payOrderId"));
			}

			// 用户是否完善信息的标识
			if (responseDataJson.has("completeUserInfoSwitch")) {
				dataStampMap.put("completeUserInfoSwitch",
						JsonHelper.getStringOrEmpty(responseDataJson, "completeUserInfoSwitch"));
			}
			// Fields are read in order, so the first one that fails, for example a canBindEppUser
			// holding a number, leaves every field after it out of the map.
			try {
				// 是否可绑定EPP用户
				if (responseDataJson.has("canBindEppUser")) {
					dataStampMap.put("canBindEppUser", responseDataJson.getBoolean("canBindEppUser"));
				}
				// 绑定短信开关
				if (responseDataJson.has("bindSmsSwitch")) {
					dataStampMap.put("bindSmsSwitch", responseDataJson.getBoolean("bindSmsSwitch"));
				}
				// 营销活动的标识
				if (responseDataJson.has("activityIdentify")) {
					dataStampMap.put("activityIdentify", responseDataJson.getString("activityIdentify"));
				}
				// 营销后的支付金额
				if (responseDataJson.has("finalPayAmount")) {
					dataStampMap.put("finalPayAmount", responseDataJson.getString("finalPayAmount"));
				}
				// 营销文本描述
				if (responseDataJson.has("salesDesc")) {
					dataStampMap.put("salesDesc", responseDataJson.getString("salesDesc"));
				}
			} catch (Exception e) {
				// 字段解析失败时忽略，已解析的字段照常返回
			}
			payResponse.setData(dataStampMap);
			owner.signCallback.onResult(payResponse);
		}
	}
}
