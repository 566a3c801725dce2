package com.mivaro.mobile.subook.utils.a;

/**
 * 任务参数
 * 
 */
public final class TaskParams {
	
	/**
	 * Holds one user's credentials. userId, token, secret and refreshToken are set only by the
	 * constructor, and the two extras only by their setters.
	 */
	private String userId;
	private String token;
	private String secret;
	private String refreshToken;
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

	public String getUserId() {
		return userId;
	}

	public void setExtraA(String extraA) {
		this.extraA = extraA;
	}

	public String getToken() {
		return token;
	}

	public void setExtraB(String extraB) {
		this.extraB = extraB;
	}

	public String getExtraA() {
		return extraA;
	}

	public String getExtraB() {
		return extraB;
	}

}
