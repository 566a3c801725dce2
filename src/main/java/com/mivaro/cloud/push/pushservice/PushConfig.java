package com.mivaro.cloud.push.pushservice;

import android.os.Build;

public final class PushConfig {

	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT > 18;
	}

	public static String getLocalSockName() {
		return "com.mivaro.push.pushservice.address";
	}

	public static String getServer() {
		if (PushSettings.getChannelEnv()) {
			return "http://pnspre.push.example/dc";
		} else {
			return "http://pns.push.example/dc";
		}
	}
}
