/*
 * Wraps one server reply. The JSON-string constructor reads the result, message, error code and
 * optional data object, and maps two session error codes to result 409. Empty input, or any parse
 * failure, leaves a result of -1 with a fixed user message. Setters let callers override the
 * result or message and attach an arbitrary payload object.
 */
package com.mivaro.mobile.subook.loader;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays -1 for empty input, and is reset to -1 when any key read throws, so -1 covers both
	 * network and parse failure.
	 */
	private int result = -1;
	private String message;
	private String errorCode;
	private JSONObject data;
	private Object payload;
	
	public ApiResponse() {}
	
	public ApiResponse(String json) {
		if(!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				this.result = jsonObject.getInt("result");
				this.message = jsonObject.getString("msg");
				this.errorCode = jsonObject.getString("errorCode");
				
				// Both session errors collapse into 409, so callers can detect a lost login with
				// one result check. errorCode is required, because getString throws on a missing
				// key and sends the whole reply to the -1 branch.
				if(errorCode.equals("common.2.userNotLoggedIn")||errorCode.equals("common.2.userMultiLoggedIn")) {
					this.result = 409;
					this.message = "未登录或者账号被挤掉.";
				}
				
				String lData = jsonObject.getString("data");
				// getString renders a JSON null as the text null. This skips null or empty data,
				// and getData then hands back a fresh empty object. A missing data key throws and
				// resets the result to -1.
				if(!lData.equals("null")&&!TextUtils.isEmpty(lData)) {
					this.data = jsonObject.getJSONObject("data");
				}
			} catch (JSONException e) {
				this.result = -1;
				this.message = "数据获取异常,请重试.";
			}
		} else {
			this.message = "网络异常,请检查网络连接.";
		}
	}

	public final int getResult() {
		return this.result;
	}

	public final void setResult(int result) {
		this.result = result;
	}
	
	public final void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return TextUtils.isEmpty(this.message)?"":this.message;
	}
	
	public final String getErrorCode() {
		return TextUtils.isEmpty(this.errorCode)?"":this.errorCode;
	}

	public final JSONObject getData() {
		return this.data==null?new JSONObject():this.data;
	}
	
	public final Object getPayload() {
		return this.payload;
	}
}
