package com.mivaro.cloud.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * push模块的本地配置：开关、提醒类型及各项设置
 */
public final class PreferenceUtil {

	private static final String PREF_NAME = "com.mivaro.cloud.push.pushservice";

	private static final String KEY_PUSH_SWITCH = "com.mivaro.cloud.push.pushservice.push_switch";

	private static final String KEY_LOCAL_NOTI_TYPE = "com.mivaro.cloud.push.pushservice.local_noti_type";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void removeKey(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	/**
	 * push开关，未设置过时为开
	 */
	public static boolean getPushSwitch(Context context) {
		return getBoolean(context, KEY_PUSH_SWITCH, true);
	}

	public static void setPushSwitch(Context context, boolean isSwitch) {
		putBoolean(context, KEY_PUSH_SWITCH, isSwitch);
	}

	/**
	 * 本地设置的通知提醒类型，未设置时返回defValue
	 */
	public static int getLocalNotiType(Context context, int defValue) {
		return getInt(context, KEY_LOCAL_NOTI_TYPE, defValue);
	}

	public static void setLocalNotiType(Context context, int type) {
		putInt(context, KEY_LOCAL_NOTI_TYPE, type);
	}

	public static boolean hasLocalNotiType(Context context) {
		return prefs(context).contains(KEY_LOCAL_NOTI_TYPE);
	}

	public static void clearLocalNotiType(Context context) {
		removeKey(context, KEY_LOCAL_NOTI_TYPE);
	}
}
