/*
 * Holds a JSON response: the raw object plus a response code and message. Subclasses override
 * parse to read extra keys after calling this one.
 */
package com.mivaro.mobile.epa.advancedauth.b;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.mobile.epa.advancedauth.a.LogUtil;

public class BaseBean {
	private String responseCode;
	private String responseMsg;
	private JSONObject json;
	
	public BaseBean(){
		
	}
	
	/**
	 * Calls the overridable parse, so a subclass's parse runs before that subclass's field
	 * initializers. Any exception is logged and a partly filled bean is returned.
	 */
	public BaseBean(JSONObject jsonobject) {
		json = jsonobject;
		try {
			parse(jsonobject);
		} catch (Exception e) {
			LogUtil.logError("BasicBean", e.toString());
		};
	}
	
	public final void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
		
	public void parse(JSONObject json) throws JSONException {
		this.json = json;
		// Later keys win: ResponseCode beats errorCode, which beats responseCode. For example,
		// {"responseCode":"0","errorCode":"E1"} yields "E1".
		if (json.has("responseCode")) {
			responseCode = json.getString("responseCode");
		}
		if (json.has("errorCode")) {
			responseCode = this.json.getString("errorCode");
		}
		if (json.has("ResponseCode")) {
			responseCode = this.json.getString("ResponseCode");
		}
		
		if (json.has("responseMsg")) {
			responseMsg = json.getString("responseMsg");
		}
		
	}

	
	public final String getResponseCode() {
		return responseCode;
	}
	
	
	public final String getResponseMsg() {
		return responseMsg;
	}
		
	
	public final JSONObject getJson() {
		return json;
	}
	

}
