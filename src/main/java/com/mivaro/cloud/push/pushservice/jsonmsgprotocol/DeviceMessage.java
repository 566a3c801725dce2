package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device和Server的交互使用Json进行通信，这个类是所有协议数据的基类。
 */
public abstract class DeviceMessage {
	/**
	 * Constant names are sent as the "T" value, so renaming a constant changes the wire format.
	 */
	public enum Type {
		// Handshake Request 握手服务请求包
		HS,

		// Handshake Response 握手服务返回包
		HSR,

		// Heartbeat Request心跳链接请求包
		HB,

		// Heartbeat Response 心跳链接返回包
		HBR,

		// Server Push 服务器PUSH消息
		P,

		// Push Response REQ的回复
		PR
	};

	protected static final String TAG = "DeviceMessage";

	protected static final String TYPE_KEY = "T";

	/**
	 * 生产一个待发送的指定类型的DeviceMessage
	 * 
	 * @param type the type of the DeviceMessage to return
	 *             要生产的DeviceMessage类型
	 * @return an DeviceMessage instance of the specified type, or null
	 *             生产出来的DeviceMessage，类型不支持或参数不足时为null
	 */
	public static DeviceMessage getMessage(final Type type, String... params) {

		DeviceMessage message = null;
		// Only HS, HB and PR can be built here. Every other type returns null.
		switch (type) {
		case HS:// 请求握手
			LogUtil.i(TAG, "正在发送握手信息...");
			message = new HandshakeRequest(
					PushConnManager.getInstance().getDeviceID(),
					TokenRequestManager.getInstance().getChannelToken(),
					PushSettings.getAlarmTimeout());
			message.setNeedReply(true);
			break;
		case HB:// 心跳链接请求
			LogUtil.i(TAG, "正在发送心跳信息...");
			message = new HeartbeatRequest();
			message.setNeedReply(true);
			break;
		case PR:// 回复push
			LogUtil.i(TAG, "收到push信息,正在对服务器进行到达回应...");
			// PR needs at least three params, used in order. With fewer, null is returned and
			// callers must check for it.
			if (params.length > 2) {
				message = new PushResponse(
						PushConnManager.getInstance().getDeviceID(), params[0],
						params[1], params[2]);
				message.setNeedReply(false);
			}
			break;
		}
		return message;
	}

	/**
	 * 将一个json字符串转换为相应类型的DeviceMessage
	 * 
	 * @param msg 接收到的json字符串
	 * 
	 * @return 转换后的DeviceMessage；不能转换时抛出ProtocolException
	 */
	public static DeviceMessage decode(final String msg) {
		try {
			final JSONObject json = new JSONObject(msg);
			final String t = json.getString(DeviceMessage.TYPE_KEY);

			final DeviceMessage message;

			// valueOf throws IllegalArgumentException for an unknown name. It is not caught here,
			// so it leaves decode as that exception rather than ProtocolException.
			switch (Type.valueOf(t)) {
			case HS:
				message = new HandshakeRequest();
				break;
			case HSR:
				message = new HandshakeResponse();
				break;
			case HB:
				message = new HeartbeatRequest();
				break;
			case HBR:
				message = new HeartbeatResponse();
				break;
			case P:
				message = new ServerPush();
				break;
			case PR:
				message = new PushResponse();
				break;

			default:
				throw new ProtocolException("Unknown type " + t);
			}

			// A required key missing from the JSON raises JSONException inside from(), which is
			// wrapped below.
			message.from(json);
			return message;

		} catch (JSONException e) {
			throw new ProtocolException("Exception occur,Message is " + msg, e);
		}
	}

	/**
	 * Defaults to false. Only getMessage sets it, so decoded messages always report false.
	 */
	private boolean isNeedReply;

	protected abstract void from(final JSONObject jObj) throws JSONException;

	protected abstract Type getType();

	public boolean isNeedReply() {
		return isNeedReply;
	}

	protected abstract JSONObject to() throws JSONException;

	/**
	 * Creates a json string representing this message, including its type
	 * 
	 * @return a json representation of this message
	 */
	public String encode() {
		try {
			final JSONObject json = to();
			// The type is written after to(), so it replaces any "T" a subclass put in.
			json.put(DeviceMessage.TYPE_KEY, getType().name());

			return json.toString();
		} catch (JSONException e) {
			throw new ProtocolException(e);
		}
	}

	/**
	 * 当本Message受到服务器返回值后调用的方法
	 */
	public void dispatch() {

	}

	public void setNeedReply(boolean isNeedReply) {
		this.isNeedReply = isNeedReply;
	}

}
