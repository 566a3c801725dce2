/*
 * Forwards selected broadcasts to PushService by pointing the received intent itself at that
 * class. The push switch from PreferenceUtil is read once per broadcast. A CALL intent is
 * forwarded when the switch is on, or when its "method" extra is "method_stop_self" even with the
 * switch off. A package removed or restarted broadcast is forwarded only while the switch is on.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

/**
 * 接收 CALL 广播以及应用卸载/停止的广播，
 * 在推送开关允许时将 intent 转交给 {@link PushService} 处理。
 */
public class RegistrationReceiver extends BroadcastReceiver {
	private static String TAG = "RegistrationReceiver";

	@Override
	public void onReceive(final Context context, final Intent in) {
		try {
			// get intent action
			final String action = in.getAction();
			LogUtil.d(TAG, "收到action的广播 " + action);
			// Both branches below test this same value.
			boolean isAPNEnable = PreferenceUtil.getPushSwitch(context);
			LogUtil.i(TAG, "当前应用下的PushService状态设置: " + isAPNEnable);
			if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action)) {
				// 当前开关状态可用，或需要修改状态，再启动服务处理
				final String methodParam = in.getStringExtra("method");
				LogUtil.d(TAG, "收到ACTION_CALL的广播 \n"
						+ "         method: " + methodParam);
				// "method_stop_self" ignores the switch, so a stop request still reaches the
				// service after push has been turned off.
				if (isAPNEnable || ("method_stop_self".equals(methodParam))) {
					// setClass makes the intent explicit, so PushService gets the original action
					// and extras unchanged.
					in.setClass(context, PushService.class);
					try {
						context.startService(in);
					} catch (Exception e) {
						LogUtil.e(TAG, "RegistrationReceiver startService exception: " + e);
					}
				}
			}
			// 应用卸载或停止时的广播
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
					|| Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
				// For package broadcasts the data URI's scheme-specific part is the package name.
				// If there is no data URI, the call throws and the outer catch ends the method
				// without logging.
				String packageName = in.getData().getSchemeSpecificPart();
				LogUtil.i(TAG, "接收到app被"
						+ (Intent.ACTION_PACKAGE_REMOVED.equals(action) ? "卸载" : "停止")
						+ "的广播, 包名是 " + packageName);
				// 当前开关状态可用，再启动服务处理
				if (!isAPNEnable) {
					LogUtil.i(TAG, "当前应用下的PushService状态设置为不启动");
					return;
				} else {
					in.setClass(context, PushService.class);
					try {
						context.startService(in);
					} catch (Exception e) {
						LogUtil.e(TAG, "RegistrationReceiver startService exception: " + e);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
