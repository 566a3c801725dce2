/*
 * Intent handler for the phone-state request: given a result intent, it shows a ConfirmDialog
 * asking the user to open the settings page and hands the intent to PermissionSettingsCallback.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.subook.utils.permission.request.IntentHandler;

final class PhoneStatePermissionCallback implements IntentHandler {

	final PermissionRequester owner;
	final Activity activity;

	PhoneStatePermissionCallback(PermissionRequester owner,Activity activity){
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void handleResult(Intent data) {
		new ConfirmDialog(activity).showConfirmDialog("您好，我们需要您开启获取手机信息权限：请点击前往设置页面",
				new PermissionSettingsCallback(this,data) );
	}
}
