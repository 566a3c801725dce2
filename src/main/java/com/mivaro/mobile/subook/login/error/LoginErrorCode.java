/*
 * Maps login error code strings to Android string resource ids so the app can show a message for
 * each failed login. Each constant pairs a code string with a message resource, and the code
 * string can differ from the constant name, as "badPassword.msg1" does. getMessageResId walks the
 * constants and falls back to the E0000001 message when nothing matches.
 */
package com.mivaro.mobile.subook.login.error;

import com.mivaro.mobile.subook.R;

/**
 * 登录错误码
 *
 */
public enum LoginErrorCode {
	/**
	 * Fallback entry: getMessageResId returns this resource for any code it cannot match.
	 */
	E0000001("E0000001", R.string.E0000001),

	E4700A37("E4700A37", R.string.E4700A37),
	E4700A40("E4700A40", R.string.E4700A40),
	E4700440("E4700440", R.string.E4700440),
	E4700450("E4700450", R.string.E4700450),
	E4700451("E4700451", R.string.E4700451),
	E4700456("E4700456", R.string.E4700456),
	E4700464("E4700464", R.string.E4700464),
	E4700480("E4700480", R.string.E4700480),
	E4700000("E4700000", R.string.E4700000),
	E4700013("E4700013", R.string.E4700013),
	E4700443("E4700443", R.string.E4700443),
	E4700B02("E4700B02", R.string.E4700B02),
	E4700N07("E4700N07", R.string.E4700N07),
	E4700N11("E4700N11", R.string.E4700N11),
	E4700487("E4700487", R.string.E4700487),
	
	serviceNotAvailable("serviceNotAvailable", R.string.serviceNotAvailable),
	/**
	 * The code holds a dot that a constant name cannot, so lookups must compare the code field
	 * rather than use valueOf or name().
	 */
	badPasswordmsg1("badPassword.msg1", R.string.badPasswordmsg1),
	badPasswormsg2("badPassword.msg2", R.string.badPasswordmsg2),
	badVerifyCode("badVerifyCode", R.string.badVerifyCode),

	lockedByManual("lockedByManual", R.string.lockedByManual),
	lockedBySystem("lockedBySystem", R.string.lockedBySystem),
	needVerifyCode("needVerifyCode", R.string.needVerifyCode),
	badSlideVerifyCode("badSlideVerifyCode",R.string.badSlideVerifyCode),
	unsupportedCredentials("unsupportedCredentials", R.string.unsupportedCredentials),
	uncategorized("uncategorized", R.string.uncategorized),
	badPwdOfNotBindingMemberCardmsg1("badPwdOfNotBindingMemberCard.msg1", R.string.badPwdOfNotBindingMemberCardmsg1),
	badPwdOfNotBindingMemberCardmsg2("badPwdOfNotBindingMemberCard.msg2", R.string.badPwdOfNotBindingMemberCardmsg2),
	unknownUsername("unknownUsername", R.string.unknownUsername),
	imperfectMemberCard("imperfectMemberCard", R.string.imperfectMemberCard),
	notOnlineMember("notOnlineMember", R.string.notOnlineMember),
	highRiskAccount("highRiskAccount", R.string.highRiskAccount),
	suspectedHighRiskAccount("suspectedHighRiskAccount", R.string.suspectedHighRiskAccount),
	sopSuspectedHighRiskAccount("sopSuspectedHighRiskAccount", R.string.sopSuspectedHighRiskAccount),
	badCredentials("badCredentials", R.string.badCredentials),
	maliciousRegister("maliciousRegister",R.string.maliciousRegister),
	suspiciousLogin("suspiciousLogin", R.string.suspiciousLogin),
	noAliasName("noAliasName", R.string.noAliasName),
	lockedBySelf("lockedBySelf", R.string.lockedBySelf);

	LoginErrorCode(String code, int messageResId) {
		this.code = code;
		this.messageResId = messageResId;
	}

	/**
	 * Matched ignoring case by getMessageResId, so the server may send any casing.
	 */
	String code;
	int messageResId;

	/**
	 * 根据错误码获取错误信息
	 */
	public static int getMessageResId(String code) {
		// Linear scan in declaration order that returns on the first match. A null code never
		// matches, since equalsIgnoreCase returns false for null.
		LoginErrorCode[] values = LoginErrorCode.values();
		for (LoginErrorCode errCode : values) {
			if (errCode.code.equalsIgnoreCase(code)) {
				return errCode.messageResId;
			}
		}

		// Example: "BADPASSWORD.MSG1" resolves to badPasswordmsg1, while an unlisted code or null
		// ends here with the generic message.
		return R.string.E0000001;
	}

}
