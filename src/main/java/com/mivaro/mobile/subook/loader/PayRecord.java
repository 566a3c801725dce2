/*
 * Reads one payment record from JSON: id, amounts, terminal type, status and operator id. Every
 * key is required and read in this order. The first missing or mistyped key ends parsing silently,
 * leaving the later fields at zero or null.
 */
package com.mivaro.mobile.subook.loader;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRecord {

	private int recordId;
	private int payAmount;
	private int presentAmount;
	private int terminalType;
	private int status;
	private String operId;

	public PayRecord(JSONObject jsonObject) {
		try {
			this.recordId = jsonObject.getInt("id");
			this.payAmount = jsonObject.getInt("payAmount");
			this.presentAmount = jsonObject.getInt("presentAmount");
			this.terminalType = jsonObject.getInt("terminalType");
			this.status = jsonObject.getInt("status");
			this.operId = jsonObject.getString("operId");
		} catch (JSONException e) {
		}
	}

	public final int getPayAmount() {
		return this.payAmount;
	}
	
	public final int getPresentAmount() {
		return this.presentAmount;
	}
}
