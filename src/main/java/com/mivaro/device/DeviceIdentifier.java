/*
 * Collects the Android id, the telephony device id and the Wi-Fi MAC address, and concatenates
 * them into one fingerprint. Each getter falls back to a random UUID kept in the device_uuid
 * preferences under its own key. Once stored, a value the system does not provide stays the same
 * across calls.
 */
package com.mivaro.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdentifier {

	/**
	 * A UUID is generated and committed only when the key holds nothing. If the preferences object
	 * is null, a fresh unsaved UUID is returned on each call.
	 */
	private static String getOrCreateUuid(Context context, String key) {
		SharedPreferences prefer = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
		String uuid = null;
		if (prefer != null) {
			uuid = prefer.getString(key, "");
			if (TextUtils.isEmpty(uuid)) {
				uuid = UUID.randomUUID().toString();
				prefer.edit().putString(key, uuid).commit();
			}
		} else {
			uuid = UUID.randomUUID().toString();
		}
		return uuid;
	}

	public static String getAndroidId(Context context) {
		String androidId = null;
		try {
			androidId = Settings.System.getString(context.getContentResolver(), "android_id");
		} catch (Exception ex) {
			try {
				androidId = Settings.System.getString(context.getContentResolver(), "android_id");
			} catch (Exception exception) {
				androidId = getOrCreateUuid(context, "androidid_uuid");
			}
		}
		if (TextUtils.isEmpty(androidId)) {
			androidId = getOrCreateUuid(context, "androidid_uuid");
		}
		return androidId;
	}

	public static String getImei(Context context) {
		String deviceId = null;
		try {
			// A SecurityException, such as when the phone-state permission is missing, leaves
			// deviceId null, so the stored UUID is used instead.
			deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
		} catch (SecurityException e) {
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getOrCreateUuid(context, "imei_uuid");
		}
		return deviceId;
	}

	public static String getMacAddress(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService("wifi");
		String address = null;
		WifiInfo info = manager.getConnectionInfo();
		if (info != null) {
			address = info.getMacAddress();
			if (!TextUtils.isEmpty(address)) {
				return address;
			}
		}
		address = getOrCreateUuid(context, "mac_uuid");
		return address;
	}

	public static String getDeviceFingerprint(Context context) {
		StringBuffer sb = new StringBuffer();
		// The order (Android id, then IMEI, then MAC) is part of the value. SdkHelper sends this
		// string as odin and BindingCallback encrypts it, so changing the order changes both.
		sb.append(getAndroidId(context)).append(getImei(context)).append(getMacAddress(context));
		return sb.toString();
	}
}
