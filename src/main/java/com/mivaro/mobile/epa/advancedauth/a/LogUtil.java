/*
 * Wraps Android's error-level logging; because LOG_LEVEL is fixed at 4, logError always logs.
 */
package com.mivaro.mobile.epa.advancedauth.a;

import android.util.Log;

public final class LogUtil {

	private static final int LOG_LEVEL = 4;

	public static void logError(String tag, String message) {
		if (LOG_LEVEL >= 4) {
			Log.e(tag, message);
		}
	}

	public static void logException(Throwable throwable) {
		Log.e("EPA_", "", throwable);
	}
}
