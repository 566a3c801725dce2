package com.mivaro.mobile.transfersdk.pay.common.view;

/**
 * Listener for  password edittext to complete processing.
 */
public interface OnPasswordCompleteListener {
	
	/**
	 * 回调方法，输入的密码
	 * 
	 * @param password
	 *            the password inputed
	 */
	void onPasswordComplete(String password);
}
