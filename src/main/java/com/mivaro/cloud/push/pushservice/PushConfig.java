package com.mivaro.cloud.push.pushservice;

import android.os.Build;

public final class PushConfig {

	/**
	 * True from API 19 upward.
	 */
	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT > 18;
	}

	public static String getLocalSockName() {
		return "com.mivaro.push.pushservice.address";
	}

	/**
	 * The node-selection server. The setting "push.server" (system property, or the PUSH_SERVER
	 * environment variable), when given, replaces both hosts, e.g. http://127.0.0.1:8091.
	 */
	public static String getServer() {
		String server = System.getProperty("push.server", System.getenv("PUSH_SERVER"));
		if (server != null && server.length() > 0) {
			return server + "/dc";
		}
		if (PushSettings.getChannelEnv()) {
			return "http://pnspre.push.example/dc";
		} else {
			return "http://pns.push.example/dc";
		}
	}
}
