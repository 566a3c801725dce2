package com.mivaro.mobile.paysdk.pay.password.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * Http返回类通用基本类
 * 
 */
public abstract class JsonBean {

	public JsonBean() {
		super();
	}

	/**
	 * Instantiates a new pay bean.
	 * 
	 * @param jsonObject
	 *            object of the json from server
	 */
	public JsonBean(JSONObject jsonObject) {
		// A JSONException from parsing is logged, not rethrown, so the object is still built with
		// whatever fields were set before the failure.
		try {
			parseJson(jsonObject);
		} catch (JSONException e) {
			EpaLog.logErrorForClass(JsonBean.class, e);
		}
	}

	protected abstract void parseJson(JSONObject jsonObject)
			throws JSONException;

}
