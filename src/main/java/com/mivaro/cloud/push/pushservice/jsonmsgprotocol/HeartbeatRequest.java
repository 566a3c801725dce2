/*
 * Heartbeat message with no payload: to() gives an empty object, so the encoded form holds only
 * the type key.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import org.json.JSONObject;

public class HeartbeatRequest extends DeviceMessage {

	@Override
	protected void from(final JSONObject jObj) {
		// Nothing to do
	}

	@Override
	protected Type getType() {
		return Type.HB;
	}

	@Override
	protected JSONObject to() {
		return new JSONObject();
	}

	@Override
	public String toString() {
		return HeartbeatRequest.class.getSimpleName();
	}
}
