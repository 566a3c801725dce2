/*
 * Server acknowledgement of a heartbeat. It has no fields, encodes to just its type key, and its
 * dispatch only logs the arrival.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONObject;

public class HeartbeatResponse extends DeviceMessage {

	@Override
	public void dispatch() {
		super.dispatch();
		LogUtil.i(TAG, "服务器已经成功收到心跳包信息...");
	}

	@Override
	protected void from(final JSONObject jObj) {
		// Nothing to do
	}

	@Override
	protected Type getType() {
		return Type.HBR;
	}

	@Override
	protected JSONObject to() {
		return new JSONObject();
	}

	@Override
	public String toString() {
		return HeartbeatResponse.class.getSimpleName();
	}
}
