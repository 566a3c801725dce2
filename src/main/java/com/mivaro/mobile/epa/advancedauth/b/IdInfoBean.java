/*
 * Adds identity fields read from the lowercase keys idnumber, idvalidity and isoneself. Each value
 * is kept as a raw string, and each field stays null when its key is absent.
 */
package com.mivaro.mobile.epa.advancedauth.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdInfoBean extends BaseBean {

	public String isOneself;
	
	public String idValidity;
	
	public String idNumber;
	
	public IdInfoBean(JSONObject jsonobject) {
		super(jsonobject);
	}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		
		if (json.has("idnumber")) {
			idNumber = json.getString("idnumber");
		}
		
		
		if (json.has("idvalidity")) {
			idValidity = json.getString("idvalidity");
		}
		
		if (json.has("isoneself")) {
			isOneself = json.getString("isoneself");
		}
		
		
	}
	

}
