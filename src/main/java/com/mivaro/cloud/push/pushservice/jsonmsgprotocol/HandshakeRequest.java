/*
 * Handshake message sent by the device. It carries the device id, channel token and heartbeat
 * interval under the short JSON keys D, TK and HBI. to() writes these fields, from() reads them
 * back and requires all three when decoding, and the base class adds the type key when encoding.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeRequest extends DeviceMessage {
	private static final String DEVICE_KEY = "D";
	private static final String TOKEN_KEY = "TK";
	private static final String HB_INTERVAL_KEY = "HBI";
	
	private String device;
	private String token;
	private int hbInterval;
	
	/**
	 * Used by DeviceMessage.decode, which then fills the fields through from().
	 */
	public HandshakeRequest() {
		super();
	}
	
	/**
	 * DeviceMessage.getMessage uses this for HS, with values from PushConnManager,
	 * TokenRequestManager and PushSettings.
	 */
	public HandshakeRequest(final String deviceId, final String token, final int hbInterval) {
		super();
		this.device = deviceId;
		this.token = token;
		this.hbInterval = hbInterval;
	}

	@Override
	protected void from(final JSONObject jObj) throws JSONException {
		setDevice(jObj.getString(DEVICE_KEY));
		setToken(jObj.getString(TOKEN_KEY));
		setHbInterval(jObj.getInt(HB_INTERVAL_KEY));
	}

	public String getDevice() {
		return device;
	}

	public int getHbInterval() {
		return hbInterval;
	}

	public String getToken() {
		return token;
	}

	@Override
	protected Type getType() {
		return Type.HS;
	}

	public void setDevice(final String device) {
		this.device = device;
	}

	public void setHbInterval(final int hbInterval) {
		this.hbInterval = hbInterval;
	}
	
	public void setToken(final String token) {
		this.token = token;
	}

	@Override
	protected JSONObject to() throws JSONException {
		final JSONObject json = new JSONObject();
		json.put(DEVICE_KEY, device);
		// JSONObject.put with a null value removes the key, so a null token leaves TK out of the
		// JSON.
		json.put(TOKEN_KEY, token);
		json.put(HB_INTERVAL_KEY, hbInterval);
		return json;
	}

	@Override
	public String toString() {
		// Returns only the class name, so logging the message shows neither the device id nor the
		// token.
		return HandshakeRequest.class.getSimpleName();
	}
}
