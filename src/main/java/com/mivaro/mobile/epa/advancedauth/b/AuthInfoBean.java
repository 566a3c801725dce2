/*
 * Extends the base response bean with advanced-authentication fields, read from the same JSON
 * object during construction. Flag keys arrive as strings, and a flag is true only when its value
 * is exactly "1". A missing key leaves its field untouched.
 */
package com.mivaro.mobile.epa.advancedauth.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthInfoBean extends BaseBean {

	
	/**
	 * The base constructor stores the object and calls parse, which here also fills the fields
	 * below.
	 */
	public AuthInfoBean(JSONObject jsonobject) {
		super(jsonobject);
	}

	//高级认证信息变量
	private String authLevel;//高级认证级别
	private boolean hasAdvanced;//是否存在高级认证
	private boolean hasApply;//是否存在审核通过的初级认证
	private String certValidityEnd;//证书有效期截止日期
	private int certValidityEndStatus = -2; // 证书是否过期
	private String idInfoReliable; // 身份信息是否可靠
	private boolean hasUncheckedRemainApply; //是否存在未审核通过的初级认证
	
	
	public String getIdInfoReliable() {
		return idInfoReliable;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		if (json.has("isCertValidityEnd")) {
			// A non-integer value throws NumberFormatException. The empty catch drops it, so
			// parsing goes on with the next key.
			try {
				certValidityEndStatus = Integer
						.parseInt(json.getString("isCertValidityEnd"));
			} catch (NumberFormatException e) {

			}
		}
		if (json.has("authLevel")) {
			authLevel = json.getString("authLevel");
		}

		if (json.has("certValidityEnd")) {
			certValidityEnd = json.getString("certValidityEnd");
		}


		if (json.has("isExistsUncheckRemainApply")) {
			// For example, "1" gives true, while "0", "true" or "Y" give false.
			hasUncheckedRemainApply =  "1".equals(json
					.getString("isExistsUncheckRemainApply"));
		}

		if (json.has("isExistsApply")) {
			hasApply = "1".equals(json.getString("isExistsApply"));
		}

		if (json.has("isExistsAdvanced")) {
			hasAdvanced = "1".equals(json.getString("isExistsAdvanced"));
		}

		if (json.has("idInfoReliable")) {
			idInfoReliable = json.getString("idInfoReliable");
		}
	}

}
