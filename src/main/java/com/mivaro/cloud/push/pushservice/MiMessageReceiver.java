/*
 * Receives MiPush callbacks and relays them as broadcasts restricted to the host app's own
 * package. Command results go out on the RESULT action, with the command name and result code
 * translated into this SDK's vocabulary. Arrived, clicked and pass-through messages go out on the
 * MESSAGE action as a bundle. Registration results also keep the device alias current: the stored
 * registration id and the time of the last successful set-alias, both held in PreferenceUtil,
 * decide whether setAlias is called again.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米消息处理receiver.
 */
public class MiMessageReceiver extends PushMessageReceiver {

	private static final String TAG = "Mipush";

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		LogUtil.v(TAG, "onCommandResult is called. " + message.toString());
		// The time is recorded only on success, which lets onReceiveRegisterResult force a fresh
		// alias once 30 days have passed since the last successful set-alias.
		if ("set-alias".equals(message.getCommand())) {
			if (message.getResultCode() == 0L) {
				PreferenceUtil.putLong(context, "mipush_set_alias_time", System.currentTimeMillis());
			}
		}
		sendCmdMsgBroadcast(context, message);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		LogUtil.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
		sendMsgBroadcast(context, message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		LogUtil.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
		sendMsgBroadcast(context, message);
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		LogUtil.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
		sendMsgBroadcast(context, message);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		LogUtil.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
		if (message != null && message.getResultCode() == 0L) {
			List<String> aliases = MiPushClient.getAllAlias(context);
			String lastRegId = PreferenceUtil.getString(context, "mipush_reg_id", "");
			String regId = MiPushClient.getRegId(context);
			// The new id is stored before the comparison below, while lastRegId still holds the
			// earlier one, so a changed registration id leads to setAlias.
			PreferenceUtil.putString(context, "mipush_reg_id", regId);
			LogUtil.d("allAlias = " + aliases + ", lastRegId = " + lastRegId + ", regId = " + regId);
			long nowTime = System.currentTimeMillis();
			// With no recorded time the default is now, so the age is zero and a missing record
			// does not by itself force a new alias.
			long lastSetAliasTime = PreferenceUtil.getLong(context, "mipush_set_alias_time",
					nowTime);
			// 30 days is 2,592,000,000 ms, which is beyond the int range, so the 3600L keeps the
			// arithmetic in long. Clearing lastRegId makes the check below fail, so the alias is
			// set again.
			if (nowTime - lastSetAliasTime > 30 * 24 * 3600L * 1000) {
				// 设置别名已超过30天，强制重新设置别名
				LogUtil.d("大于30天，重新指定别称");
				lastRegId = "";
			}
			// The alias is left alone only when the first alias equals the device id and the
			// registration id is non-empty and unchanged. An empty alias list, a new registration
			// or an expired alias all lead to setAlias.
			if (aliases != null && aliases.size() > 0 && !TextUtils.isEmpty(regId) && regId.equals(lastRegId)
					&& !TextUtils.isEmpty(aliases.get(0)) && aliases.get(0).equals(PushManager.getDeviceID(context))) {
				// 已经设置过别名了
			} else {
				LogUtil.d("注册成功，但还需更新别称");
				MiPushClient.setAlias(context, PushManager.getDeviceID(context), null);
			}
		}
	}

	protected void sendCmdMsgBroadcast(Context context, MiPushCommandMessage message) {
		Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.RESULT");
		intent.putExtra("push_channel", "MIUI");
		String commandName = "method_register";
		// Commands outside this chain end the method with no broadcast.
		if ("register".equals(message.getCommand())
				|| "Registration".equals(message.getCommand())) {
			commandName = "method_register";
		} else if ("subscribe-topic".equals(message.getCommand())) {
			commandName = "method_subscribe_tags";
		} else if ("unsubscibe-topic".equals(message.getCommand())) {
			commandName = "method_unsubscribe_tags";
		} else if ("set-alias".equals(message.getCommand())) {
			commandName = "method_set_alias";
		} else if ("unset-alias".equals(message.getCommand())) {
			commandName = "method_unset_alias";
		} else if ("set-account".equals(message.getCommand())) {
			commandName = "method_set_account";
		} else if ("unset-account".equals(message.getCommand())) {
			commandName = "method_unset_account";
		} else if ("accept-time".equals(message.getCommand())){
			commandName = "method_set_accept_time";
		} else {
			return;
		}

		intent.putExtra("method", commandName);
		
		// Result codes are translated as follows: 0 stays 0, the four listed codes map to their
		// own values, and any other code becomes 20001. For example, 70000001 is sent as 10002.
		int resultCode = 20001;
		long messageResultCode = message.getResultCode();
		if (messageResultCode == 0L) {
			resultCode = 0;
		} else if (messageResultCode == 70000004L) {
			resultCode = 30600;
		} else if (messageResultCode == 70000001L) {
			resultCode = 10002;
		} else if (messageResultCode == 70000003L) {
			resultCode = 30601;
		} else if (messageResultCode == 70000002L) {
			resultCode = 30612;
		}
		
		intent.putExtra("result_code", resultCode); 
		intent.putExtra("category", message.getCategory());
		List<String> params = message.getCommandArguments();
		// The arguments are copied into an ArrayList because putStringArrayListExtra takes only
		// that type. A null or empty list adds no extra.
		if (params != null && params.size() > 0) {
			ArrayList<String> arr_params = new ArrayList<String>();
			for (String param : params) {
				arr_params.add(param);
			}
			intent.putStringArrayListExtra(
					"command_arguments", arr_params);
		}
		intent.putExtra("result_message",
				message.getReason()); 
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		// Setting the package confines delivery to receivers in the host app.
		intent.setPackage(context.getPackageName());
		// A failing broadcast is logged and dropped, so that failure does not propagate out of the
		// push callback.
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	protected void sendMsgBroadcast(Context context, MiPushMessage message) {
		Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.MESSAGE");
		// The flag is set only from API level 12, where it was introduced. It lets the broadcast
		// reach the app while the app is in the stopped state.
		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		intent.setPackage(context.getPackageName());

		intent.putExtra("push_channel", "MIUI");

		intent.putExtra("app_id", "");
		intent.putExtra("user_id", "");

		// pushType is 1 for pass-through messages and 0 for notification messages.
		intent.putExtra("pushType", (message.getPassThrough() == 1) ? 1 : 0);
		intent.putExtra("push_bundle", message.toBundle());
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}
