/*
 * Carries one method request: method name, target package, app ID and user ID. Each is empty by
 * default or read from an Intent's extras, with the package taken from the creator of the
 * PendingIntent in the "app" extra.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 方法请求消息体
 * 
 */
public class MethodMsg {

	public String mMethod = "";
	public String mPackageName = "";
	public String mAppId = "";
	public String mUserId = "";

	public MethodMsg() {

	}

	public MethodMsg(Intent intent) {
		// PendingIntent -> mPackageName
		PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("app");
		if (pendingIntent != null) {
			mPackageName = pendingIntent.getTargetPackage();
		}
		// getStringExtra returns null for an absent extra, replacing the "" default.
		mMethod = intent.getStringExtra("method");
		mAppId = intent.getStringExtra("app_id");
		mUserId = intent.getStringExtra("user_id");
	}

	@Override
	public String toString() {
		return "method=" + mMethod + ", packageName="
				+ mPackageName + ", appId=" + mAppId + ", userId=" + mUserId;
	}

}
