/*
 * After a successful login, restarts the payment status query for SNPaymentActivity if the network
 * is available. Otherwise it shows the no-network error. A null login result does nothing.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * 登录结果回调类
 * 
 */
final class PaymentLoginListener implements LoginCallback {

	private final SNPaymentActivity the;

	PaymentLoginListener(SNPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onLoginResult(UserInfo result) {
		if (result != null) {// 登录成功
			if (DeviceUtils.isNetworkAvailable(the)) {
				// The loading layout is shown before the task starts, so progress is visible
				// during the query.
				the.showLoading(the.loadingLayout);
				// When enterType is true, the book id and chapter list are sent; when it is false,
				// only the book id is sent.
				if (the.enterType) {
					PayStatusQueryTask payStatusQueryTask = new PayStatusQueryTask(the);
					payStatusQueryTask.execute(new String[] { the.bookId, the.chapterList });
				} else {
					PayStatusQueryTask payStatusQueryTask = new PayStatusQueryTask(the);
					payStatusQueryTask.execute(new String[] { the.bookId });
				}
			} else {
				the.showNoNetworkError(the.loadingLayout, the);
			}
		}
	}
}
