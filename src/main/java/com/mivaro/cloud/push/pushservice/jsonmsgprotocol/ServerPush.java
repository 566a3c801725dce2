/*
 * Represents a server push for an app on this device, read from the JSON keys APP, ID, PKG, UI, BD
 * and PT. dispatch() handles it. A message ID already known to PushConnManager gets answer D.
 * Otherwise a type-M push is broadcast to the named package and answered with the outcome, and any
 * other type is answered IE. Each path in dispatch ends in one sendPushResponseMsg call, which
 * builds a PR-type message with getMessage and sends it through the PushConnManager singleton.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.PushResponse.Result;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台侧的push消息体
 * 
 */
public class ServerPush extends DeviceMessage {
	
	private static final String APPCODE_KEY = "APP";// 注册应用的appCode
	private static final String MSG_ID = "ID";// 消息ID
	private static final String PKG_NAME = "PKG";// 注册应用的包名
	private static final String USER_ID_KEY = "UI";// 注册应用的userId
	private static final String BODY_KEY = "BD";// 具体的业务消息内容, 此信息必选
	private static final String PUSH_TYPE_KEY = "PT";// 消息头类型，此信息必选
	
	private String appCode;
	private String messageId;
	private String pkgName = "";
	private String userId = "";
	private String body;
	/**
	 * Default M is overwritten by from(), since PT is required there.
	 */
	private String pushType = PUSH_TYPE.M.name();// 默认为M消息

	public String getAppCode() {
		return appCode;
	}

	public String getBody() {
		return body;
	}

	public String getMessageId() {
		return messageId;
	}


	public String getPkgName() {
		return pkgName;
	}

	public String getPushType() {
		return pushType;
	}

	@Override
	protected Type getType() {
		return Type.P;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setPkgName(String pkgName) {
		if (pkgName != null) this.pkgName = pkgName;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public void setUserId(String userId) {
		if (userId != null) this.userId = userId;
	}
	
	@Override
	public String toString() {
		return "ServerPush [messageId=" + messageId + ", pkgName="
				+ pkgName + ", appCode=" + appCode + ", userId=" + userId + ", body=" + body
				+ ", pushType=" + pushType + "]";
	}

	/**
	 * The reply carries the caller's userId, messageId and result string, which must be a Result
	 * name such as "S".
	 */
	public void sendPushResponseMsg(String appId, String messageId, String userId, String result) {
		LogUtil.i(TAG, "收到push信息,正在对服务器进行到达回应...");
		PushConnManager.getInstance().sendMsg(getMessage(Type.PR, userId, messageId, result));
	}

	@Override
	protected void from(JSONObject jo) throws JSONException {
		setAppCode(jo.getString(APPCODE_KEY));
		setMessageId(jo.getString(MSG_ID));
		// PKG and UI are optional: optString gives "" and the setters keep "" rather than null.
		// APP, ID, BD and PT throw JSONException if missing.
		setPkgName(jo.optString(PKG_NAME));
		setUserId(jo.optString(USER_ID_KEY));
		setBody(jo.getString(BODY_KEY));
		setPushType(jo.getString(PUSH_TYPE_KEY));
	}

	@Override
	protected JSONObject to() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(APPCODE_KEY, getAppCode());
		jo.put(MSG_ID, getMessageId());
		jo.put(PKG_NAME, getPkgName());
		jo.put(USER_ID_KEY, getUserId());
		jo.put(BODY_KEY, getBody());
		jo.put(PUSH_TYPE_KEY, getPushType());
		return jo;
	}
	
	/**
	 * Returns a Result name rather than the enum; dispatch turns it back with valueOf. PR means
	 * the package could not be found. S means the broadcast was sent, not that the app received
	 * it.
	 */
	private String handleAppPushMessage(String appId, String pkgName, String body, String userId) {
		PushResponse.Result result = Result.S;
		
		Context context = PushConnManager.getInstance().getContext();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		// getPackageInfo throws for an unknown package; the catch only logs, leaving pi null so
		// the PR branch below is taken.
		try {
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, Log.getStackTraceString(e));
		}
		
		if (pi == null) {
			result = Result.PR;
			LogUtil.i(TAG, pkgName + " app 已经被卸载,无法给其发送push信息");
		} else {
			Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE");
			// 0x20: 广播也发给已停止的应用
			if (Build.VERSION.SDK_INT >= 12) {
				// FLAG_INCLUDE_STOPPED_PACKAGES only exists from API level 12, hence the version
				// check.
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			// Restricts the broadcast to the target package, so other apps listening for the same
			// action do not receive the body.
			intent.setPackage(pkgName);
			intent.putExtra("push_channel", "SUNING");
			// The message ID comes from this object's field, not from a parameter.
			intent.putExtra("messageId", getMessageId());
			intent.putExtra("message", body);
			intent.putExtra("app_id", appId);
			intent.putExtra("user_id", userId);
			context.sendBroadcast(intent);
			LogUtil.d(TAG, "正在向 " + pkgName + " app,发送push信息,请注意查收..");
		}
		return result.name();
	}
	
	@Override
	public void dispatch() {
		super.dispatch();
		Result result = Result.S;
		LogUtil.i(TAG, "push message head type:" + pushType + " appid:" + getAppCode() + " msgId:" + this.messageId);
		LogUtil.i(TAG, "收到push信息:" + body);
		// Duplicate check runs before any broadcast, so a resent message is answered D and never
		// delivered twice.
		if (PushConnManager.getInstance().isMsgIdExist(this.messageId)) {
			LogUtil.d(TAG, "Message ID (" + this.messageId + ") is duplicated, send D result to server.");
			LogUtil.i(TAG, "receive duplicated message ID, message is discard.");
			result = Result.D;
			sendPushResponseMsg(getAppCode(), this.messageId, userId, result.name());
			return;
		}
		LogUtil.d(TAG, "pushType:" + pushType + " M:" + PUSH_TYPE.M.name() + " " 
		+ pushType.equals(PUSH_TYPE.M.name()));
		if (pushType.equals(PUSH_TYPE.M.name())) {
			// Only type M reaches the app; the name/valueOf round trip turns the helper's "S" or
			// "PR" back into a Result.
			result = Result.valueOf(handleAppPushMessage(this.getAppCode(), this.getPkgName(),
					this.getBody(), this.userId));
		} else {
			LogUtil.e(TAG, "收到不属于android端的push信息,类型是:"+ pushType);
			result = Result.IE;
		}
		sendPushResponseMsg(getAppCode(), this.messageId, userId, result.name());
	}
	
	/**
	 * PushType枚举
	 */
	public enum PUSH_TYPE {
		M, N
	}
	
}
