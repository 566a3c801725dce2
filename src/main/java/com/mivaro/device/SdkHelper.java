/*
 * Sends the device identifiers to the binding endpoint in one POST and hands the reply to
 * BindingCallback, which stores the derived identifier. The URL is chosen in order of precedence:
 * the device.server setting first, then the test address when setEnvironment has set sit or pre,
 * then the default host.
 */
package com.mivaro.device;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.net.http.PostRequestSender;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class SdkHelper {

	public static void bindDevice(Context context) {
		PostRequestSender sender = new PostRequestSender(context);
		NameValuePair type = new BasicNameValuePair("type", "Android");
		NameValuePair odin = new BasicNameValuePair("odin",
				DeviceIdentifier.getDeviceFingerprint(context));
		NameValuePair androidId = new BasicNameValuePair("androidId",
				DeviceIdentifier.getAndroidId(context));
		NameValuePair mac = new BasicNameValuePair("mac",
				DeviceIdentifier.getMacAddress(context));
		NameValuePair imei = new BasicNameValuePair("imei",
				DeviceIdentifier.getImei(context));
		String url = "https://bind.example/sslserver/device/binding.do";
		// Only the exact strings sit and pre select the test address; null, empty or any other
		// value keeps the default.
		if (!TextUtils.isEmpty(environment)
				&& (environment.equals("sit") || environment.equals("pre"))) {
			url = "https://203.0.113.10/sslserver/device/binding.do";
		}
		// The setting "device.server" (system property, or DEVICE_SERVER), when given, replaces
		// both addresses, e.g. http://127.0.0.1:8093.
		String server = System.getProperty("device.server", System.getenv("DEVICE_SERVER"));
		if (!TextUtils.isEmpty(server)) {
			url = server + "/sslserver/device/binding.do";
		}
		sender.post(url, new BindingCallback(context), type, odin, androidId,
				mac, imei);
	}

	/**
	 * Shared by all calls and read when bindDevice builds the URL, so setEnvironment must run
	 * before bindDevice to take effect.
	 */
	private static String environment;

	public static void setEnvironment(String environment) {
		SdkHelper.environment = environment;
	}
}
