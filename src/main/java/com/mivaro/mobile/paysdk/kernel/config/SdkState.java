/*
 * Process-wide static SDK settings. EnvConfig reads the environment once when it loads, so
 * setEnvironment must be called before that. markUninitialized clears the initialized flag.
 */
package com.mivaro.mobile.paysdk.kernel.config;

public final class SdkState {
	private static boolean sdkInitialized = false;
	/**
	 * Defaults to "prd"; EnvConfig maps "prd", "pre" and "sit" and treats any other value as its
	 * fallback.
	 */
	private static String environment = "prd";
	private static boolean debugMode = false;

	public static String appId = "1019";

	public static void markUninitialized() {
		sdkInitialized = false;
	}

	public static void setEnvironment(String environment) {
		SdkState.environment = environment;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static String getEnvironment() {
		return environment;
	}

	public static boolean isSdkInitialized() {
		return sdkInitialized;
	}
}
