package com.mivaro.mobile.rechargepaysdk.pay;

/**
 * Final outcomes passed to PayNavigator.finishPayment.
 */
public enum PayStatus {

	SUCCESS, // 支付成功
	FAILURE, // 支付失败
	ABORT, // 支付终止
	NEEDLOGON, // 需要登录
	/**
	 * Used for a null response or an unknown result code.
	 */
	ERROR;
}
