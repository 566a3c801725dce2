/*
 * Carries four strings fixed at construction and two more set later through setters. The getter
 * names do not match the fields: getUserName returns userId, getPassword returns token,
 * getVerifyCodeId returns secret and getVerifyCode returns refreshToken.
 */
package com.mivaro.mobile.subook.utils.a;

/**
 * 任务参数
 * 
 */
public final class TaskParams {
	
	private String userId;
	private String token;
	private String secret;
	private String refreshToken;
	/**
	 * These two stay null until their setters are called.
	 */
	private String extraA;
	private String extraB;

	/**
	 * 构造器
	 */
	public TaskParams(String userId, String token, String secret, String refreshToken) {
		super();
		this.userId = userId;
		this.token = token;
		this.secret = secret;
		this.refreshToken = refreshToken;
	}

	public String getUserName() {
		return userId;
	}

	public void setSlideVerifyToken(String extraA) {
		this.extraA = extraA;
	}

	public String getPassword() {
		return token;
	}

	public void setFingerprintToken(String extraB) {
		this.extraB = extraB;
	}

	public String getVerifyCodeId() {
		return secret;
	}

	public String getVerifyCode() {
		return refreshToken;
	}

	public String getSlideVerifyToken() {
		return extraA;
	}

	public String getFingerprintToken() {
		return extraB;
	}

}
