/*
 * Bank entry built from a JSON object. The constructor hands the object to ModelBean, and
 * json2Bean is the mapping that copies six string fields out of it: resource id, English name and
 * abbreviation, card type, initial and icon URL. The class is Serializable with a fixed version
 * id, and every field can also be set directly through its setter.
 */
package com.mivaro.mobile.paysdk.model.quickpay;

import com.mivaro.mobile.paysdk.util.JsonUtil;
import com.mivaro.mobile.paysdk.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;

public class BankInfo extends ModelBean implements Serializable {

	/**
	 * Fixed serialization version id; objects serialized under one value cannot be read back once
	 * the value changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String bankRescId;
	private String eBankNameAbbr;
	private String eBankName;
	private String cardType;
	private String initial;
	private String bankIconUrl;
	
	/**
	 * No field is set here; the JSON goes to the ModelBean constructor, and json2Bean below is
	 * this class's JSON-to-field mapping.
	 */
	public BankInfo(JSONObject js) {
		super(js);
	}
	
	public String getBankIconUrl() {
		return bankIconUrl;
	}
	public String getBankRescId() {
		return bankRescId;
	}
	public String getCardType() {
		return cardType;
	}
	public String getInitial() {
		return initial;
	}
	public String geteBankName() {
		return eBankName;
	}
	public String geteBankNameAbbr() {
		return eBankNameAbbr;
	}
	
	@Override
	protected void json2Bean(JSONObject jsonObject) {
		// Each key is copied only when present. A missing key leaves the field at its current
		// value, which is null on a new object, rather than overwriting it.
		if(jsonObject.has("bankRescId")){
			this.bankRescId = JsonUtil.getString(jsonObject, "bankRescId");
		}
		if(jsonObject.has("eBankNameAbbr")){
			this.eBankNameAbbr = JsonUtil.getString(jsonObject, "eBankNameAbbr");
		}
		if(jsonObject.has("eBankName")){
			this.eBankName = JsonUtil.getString(jsonObject, "eBankName");
		}
		if(jsonObject.has("cardType")){
			this.cardType = JsonUtil.getString(jsonObject, "cardType");
		}
		if(jsonObject.has("initial")){
			this.initial = JsonUtil.getString(jsonObject, "initial");
		}
		if(jsonObject.has("bankIconUrl")){
			this.bankIconUrl = JsonUtil.getString(jsonObject, "bankIconUrl");
		}
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public void setBankRescId(String bankRescId) {
		this.bankRescId = bankRescId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void seteBankName(String eBankName) {
		this.eBankName = eBankName;
	}

	public void seteBankNameAbbr(String eBankNameAbbr) {
		this.eBankNameAbbr = eBankNameAbbr;
	}
}
