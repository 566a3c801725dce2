/*
 * Plain holder for the masked phone number, SMS session id and payment serial number of an SMS
 * step; all three stay null until their setters are called.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

public class SmsEntity {
	
	private String hidePhone;
	
	private String smsSessionId;
	
	private String paySerialNum;

	public String getHidePhone() {
		return hidePhone;
	}

	public String getPaySerialNum() {
		return paySerialNum;
	}

	public String getSmsSessionId() {
		return smsSessionId;
	}

	public void setHidePhone(String hidePhone) {
		this.hidePhone = hidePhone;
	}

	public void setPaySerialNum(String paySerialNum) {
		this.paySerialNum = paySerialNum;
	}

	public void setSmsSessionId(String smsSessionId) {
		this.smsSessionId = smsSessionId;
	}

	
	
}
