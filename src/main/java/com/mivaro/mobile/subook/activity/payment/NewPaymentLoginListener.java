/*
 * After a login attempt, reloads the payment screen through the activity's loadData, but only when
 * login returned a user; a null result does nothing.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

/**
 * 登录结果回调类
 * 
 */
final class NewPaymentLoginListener implements LoginCallback {

	private final SNNewPaymentActivity the;

	NewPaymentLoginListener(SNNewPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onLoginResult(UserInfo result) {
		if (result != null) {// 登录成功
			the.loadData();
		}
	}
}
