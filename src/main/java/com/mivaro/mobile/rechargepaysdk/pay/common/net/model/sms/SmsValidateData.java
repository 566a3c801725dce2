/*
 * Read-only holder of an SMS verification reply's content and its payment order id; no code here
 * assigns either field.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sms;

public class SmsValidateData {

	/**
	 * 短信验证码返回内容
	 */
	private String content;

	/**
	 * 支付订单号
	 */
	private String payOrderId;

	/**
	 * 获取短信验证码返回内容。
	 * 
	 * @return 短信验证码返回内容。
	 */
	public final String getContent() {
		return content;
	}

	public final String getPayOrderId() {
		return payOrderId;
	}

}
