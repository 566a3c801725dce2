/*
 * Holds a device's reply to a pushed message (device ID, user ID, message ID and a result code)
 * and maps it to and from a JSON object under the short keys D, UI, ID and R. from() fills the
 * fields from a parsed object through the setters, and to() rebuilds the object through the
 * getters; getType() marks it as the PR kind of DeviceMessage.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台向SDK推消息的应答消息
 * 
 */
public class PushResponse extends DeviceMessage {
	
	/**
	 * Codes stored by name in result: ServerPush answers S when the broadcast went out, D for a
	 * repeated message ID, PR when the target package is not installed and IE for a push type
	 * other than M.
	 */
	public enum Result {
		S, D, PR, NR, IE
	}
	
	private static final String DEVICE_KEY = "D";
	private static final String USER_ID_KEY = "UI";
	private static final String MSG_ID_KEY = "ID";
	private static final String RESULT_KEY = "R";
	
	/**
	 * 设备ID
	 */
	private String device;
	/**
	 * 用户ID
	 */
	private String userId = "";
	/**
	 * 消息ID
	 */
	private String messageId;
	/**
	 * 推送消息处理结果
	 */
	private String result;
	
	public PushResponse() {
		
	}

	/**
	 * Assigns userId directly, so unlike setUserId a null passed here is stored.
	 */
	public PushResponse(String device, String userId, String messageId, String result) {
		this.device = device;
		this.messageId = messageId;
		this.userId = userId;
		setResult(result);
	}


	@Override
	protected void from(JSONObject jo) throws JSONException {
		setDevice(jo.getString(DEVICE_KEY));
		// optString yields "" when UI is absent, so userId may be missing; D, ID and R use
		// getString and throw JSONException if absent.
		setUserId(jo.optString(USER_ID_KEY));
		setMessageId(jo.getString(MSG_ID_KEY));
		setResult(jo.getString(RESULT_KEY));
	}

	/**
	 * 获取设备ID
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * 获取消息ID
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * 获取推送消息处理结果
	 */
	public String getResult() {
		return result;
	}

	@Override
	protected Type getType() {
		return Type.PR;
	}

	/**
	 * 获取用户ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 设置设备ID
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * 设置消息ID
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * 设置推送消息处理结果
	 */
	public void setResult(String result) {
		this.result = result;
	}
	

	/**
	 * 设置用户ID
	 */
	public void setUserId(String userId) {
		// A null is ignored, so userId keeps its "" default or its earlier value.
		if (userId != null) this.userId = userId; 
	}

	@Override
	protected JSONObject to() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(DEVICE_KEY, getDevice());
		jo.put(USER_ID_KEY, getUserId());
		jo.put(MSG_ID_KEY, getMessageId());
		jo.put(RESULT_KEY, getResult());
		return jo;
	}

	@Override
	public String toString() {
		// Gives only the class name, without any field values.
		return PushResponse.class.getSimpleName();
	}
	
}
