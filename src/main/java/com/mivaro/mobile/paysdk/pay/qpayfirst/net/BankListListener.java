package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.ArrayRes;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a bank-list response into pipe-joined summary strings in the response's data and per-bank
 * BankInfo lists in its extra. On any failure the request's callback gets null.
 */
final class BankListListener implements Response.Listener<PayResponse> {

	final BankListRequest request;
	private String[] bankTypes;

	private int bankTypeCount;

	BankListListener(BankListRequest request) {
		this.request = request;
		// The resource array fixes which type keys are read and their order. Keys in the response
		// that are not in it are ignored.
		bankTypes = PayContext.getApplication().getResources().getStringArray(ArrayRes.bank_types);
		bankTypeCount = bankTypes.length;
	}

	/**
	 * Adds a flat list of BankInfo under the tag, covering every known bank type in resource
	 * order. If the tag is missing or not an object, nothing is put. Returns false when a JSON error
	 * was reported to the callback as null.
	 */
	private boolean parseBankInfoList(Map<String, Object> data, JSONObject responseData, String tag) {

		try {
			if (responseData.has(tag)) {
				if (responseData.get(tag) instanceof JSONObject) {
					JSONObject creditLimtJsonObj = responseData.getJSONObject(tag);
					ArrayList<Object> bankList = new ArrayList<Object>();
					for (int i = 0; i < bankTypeCount; i++) {
						if (creditLimtJsonObj.has(bankTypes[i])) {
							JSONArray bankTypeJsonArr = creditLimtJsonObj.getJSONArray(bankTypes[i]);

							for (int index = 0; index < bankTypeJsonArr.length(); index++) {
								BankInfo bankInfo = JSON.parseObject(bankTypeJsonArr.get(index).toString(),
										BankInfo.class);
								bankList.add(bankInfo);
							}
						}
					}
					data.put(tag, bankList);
				}
			}
		} catch (JSONException e) {
			EpaLog.logDebugLong(request.tag, "json error");
			// A JSON error sends null to the callback here, and onResponse then stops.
			request.callback.onResult(null);
			return false;
		}
		return true;
	}

	/**
	 * Each of the four strings holds, for each type present, the type name followed by one value
	 * per bank, all ending in "|". For example, a type "A" with two banks gives "A|bank1|bank2|".
	 * Returns false when a JSON error was reported to the callback as null.
	 */
	private boolean parseBankSummary(Map<String, String> data, JSONObject responseData, String bankListTag,
			String cardUrlTag, String dayLimitTag, String singleLimitTag) {
		EpaLog.logDebugLong("bankList ", bankListTag);
		if (responseData.has(bankListTag)) {
			try {
				if (responseData.get(bankListTag) instanceof JSONObject) {
					JSONObject bankListJsonObj = responseData.getJSONObject(bankListTag);
					StringBuffer bankBuffer = new StringBuffer();
					StringBuffer bankUrlBuffer = new StringBuffer();
					StringBuilder dayBuffer = new StringBuilder();
					StringBuilder singleBuffer = new StringBuilder();
					for (int i = 0; i < bankTypeCount; i++) {
						if (bankListJsonObj.has(bankTypes[i])) {
							// The type name is written into all four buffers, so positions line up
							// across names, icons and limits.
							bankBuffer.append(bankTypes[i] + "|");
							bankUrlBuffer.append(bankTypes[i] + "|");
							dayBuffer.append(bankTypes[i] + "|");
							singleBuffer.append(bankTypes[i] + "|");
							JSONArray bankTypeJsonArr = bankListJsonObj.getJSONArray(bankTypes[i]);
							for (int index = 0; index < bankTypeJsonArr.length(); index++) {
								BankInfo bankInfo = JSON.parseObject(bankTypeJsonArr.get(index).toString(),
										BankInfo.class);
								bankBuffer.append(bankInfo.getBankRescName() + "|");
								bankUrlBuffer.append(bankInfo.getBankIconUrl() + "|");
								dayBuffer.append(bankInfo.getDayLimit() + "|");
								singleBuffer.append(bankInfo.getSingleLimit() + "|");
							}
						}
					}
					EpaLog.logDebugLong(request.tag, bankBuffer.toString());
					data.put(bankListTag, bankBuffer.toString());

					EpaLog.logDebugLong(request.tag, bankUrlBuffer.toString());
					data.put(cardUrlTag, bankUrlBuffer.toString());
					data.put(dayLimitTag, dayBuffer.toString());
					data.put(singleLimitTag, singleBuffer.toString());
				}
			} catch (JSONException e) {
				EpaLog.logDebugLong(request.tag, "json error");
				request.callback.onResult(null);
				return false;
			}

		}
		return true;
	}

	@Override
	public final void onResponse(PayResponse response) {
		if (response == null) {
			request.callback.onResult(null);
			return;
		}
		PayResponse repsonse_c = response;
		// Any code other than "0000" is treated as a failure and reported as null.
		if ("0000".equals(repsonse_c.getResponseCode())) {
			// 储蓄卡，信用卡列表
			Map<String, String> data = new HashMap<String, String>();

			// 储蓄卡
			JSONObject responseDataJson = response.getResponseData();
			if (!parseBankSummary(data, responseDataJson, "depositBank", "depositCardUrl", "depositDayLimt",
					"depositSingleLimit")) {
				return;
			}

			// 信用卡
			if (!parseBankSummary(data, responseDataJson, "creditBank", "creditCardUrl", "creditDayLimt", "creditSingleLimit")) {
				return;
			}

			// Data holds the summary strings and extra holds the BankInfo lists. Either may lack
			// keys when the response leaves them out.
			repsonse_c.setData(data);

			Map<String, Object> otherInfo = new HashMap<String, Object>();
			// 信用卡
			if (!parseBankInfoList(otherInfo, responseDataJson, "creditLimit")) {
				return;
			}
			// 储蓄卡
			if (!parseBankInfoList(otherInfo, responseDataJson, "depositLimit")) {
				return;
			}

			repsonse_c.setExtra(otherInfo);

			request.callback.onResult(repsonse_c);

		} else {
			EpaLog.logDebugLong(request.tag, "success false");
			request.callback.onResult(null);
		}
	}
}
