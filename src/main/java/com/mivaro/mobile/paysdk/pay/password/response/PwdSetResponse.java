/*
 * Parses a server reply for a password step into a response code, a message and two flags,
 * decrypting the nested payload first. The constructor hands the object to JsonBean, which calls
 * parseJson and logs any JSONException instead of throwing it. If parsing fails part-way, every
 * field not yet set keeps its default of null or false. The responseData string is decrypted with
 * PbeCrypto and parsed into a JSONObject, which is then read for quickCard, the card list and
 * sendSMS. Callers read the results through the getters.
 */
package com.mivaro.mobile.paysdk.pay.password.response;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin.CardBinItemInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.JsonHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.PbeCrypto;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PwdSetResponse extends JsonBean {

	/**
	 * parseJson runs inside the super constructor, before this class's field initializers. The
	 * fields therefore have no initializers, since one would overwrite the parsed value.
	 */
	private String code;
	private String message;
	private JSONObject data;
	private boolean quickCard;
	private JSONArray quickPayAuthInfo;
	private ArrayList<CardBinItemInfo> cardList;
	private boolean sendSMS;

	public PwdSetResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected final void parseJson(JSONObject jsonObject) throws JSONException {
		// A missing or JSON-null responseCode leaves code null, which the callers' "0000".equals
		// checks treat as a non-match.
		if (!jsonObject.isNull("responseCode")) {
			code = JsonHelper.getStringOrEmpty(jsonObject, "responseCode");
		}
		if (!jsonObject.isNull("responseMsg")) {
			message = JsonHelper.getStringOrEmpty(jsonObject, "responseMsg");
		}
		// responseData
		if (!jsonObject.isNull("responseData")) {
			String responseDataStr = JsonHelper.getStringOrEmpty(jsonObject,
					"responseData");
			// An empty responseData string is neither decrypted nor parsed, so data stays null,
			// and the reads of data below are skipped.
			if (!TextUtils.isEmpty(responseDataStr)) {
				responseDataStr = PbeCrypto.decryptPbe(responseDataStr);
				EpaLog.logDebugLong("CashierBean responseData", responseDataStr);
				// Decrypted text that is not valid JSON throws here; JsonBean catches it, so data
				// stays null and quickCard and sendSMS stay false.
				data = new JSONObject(responseDataStr);
			}

			// quickCard
			if (data != null && !data.isNull("quickCard")) {
				quickCard = JsonHelper.getBooleanOrFalse(data, "quickCard");
				// cardList is built only when quickCard is true; otherwise getCardList returns
				// null.
				if (quickCard) {
					cardList = new ArrayList<CardBinItemInfo>();
					// A missing quickPayAuthInfo throws here, leaving an empty cardList with
					// quickCard true, and sendSMS is then never read.
					quickPayAuthInfo = data.getJSONArray("quickPayAuthInfo");
					for (int i = 0; i < quickPayAuthInfo.length(); i++) {
						JSONObject oneInfo = (JSONObject) quickPayAuthInfo
								.get(i);
						// A card missing bankName or cardNo throws and ends the loop; the cards
						// added before it are kept.
						String bankName = oneInfo.getString("bankName");
						String cardNo = oneInfo.getString("cardNo");
						CardBinItemInfo itemInfo = new CardBinItemInfo(
								bankName, cardNo);
						cardList.add(itemInfo);

					}
				}
			}

			// sendSMS is read whether or not quickCard was set.
			if (data != null && !data.isNull("sendSMS")) {
				sendSMS = JsonHelper.getBooleanOrFalse(data, "sendSMS");
			}

		}

	}

	public final String getCode() {
		return code;
	}

	public final String getMessage() {
		return message;
	}

	public final boolean isQuickCard() {
		return quickCard;
	}

	public final boolean isSendSMS() {
		return sendSMS;
	}

	public final ArrayList<CardBinItemInfo> getCardList() {
		return cardList;
	}
}
