/*
 * Static logging helpers for the statistics code. Each Logcat call is skipped unless debugEnabled
 * is true, and tag sets the Logcat tag used by all of them.
 */
package com.mivaro.statistics.tools;

import android.content.Context;
import android.util.Log;

public final class StatisticsLog {
	private static BoundedQueue cache = new BoundedQueue(100);
	public static String tag = "Statistics";
	public static boolean debugEnabled = false;

	public static BoundedQueue getCache() {
		return cache;

	}

	/**
	 * Builds a line from date-time, process id, tag, method name and message, whatever
	 * debugEnabled says. It returns the line without writing it anywhere.
	 */
	public static String buildLogLine(String tag, String methodName,
			String message) {
		StringBuffer logLine = new StringBuffer();
		logLine.append(Utils.getCurrentDateTime()).append(" (")
				.append(android.os.Process.myPid()).append(") ").append(tag)
				.append('/').append(methodName).append(" ").append(message);
		return logLine.toString();
	}

	public static void logContextError(Context c, String message) {
		if (debugEnabled) {
			// getCanonicalName is null for anonymous and local classes, and the line then starts
			// with "null:".
			String className = c.getClass().getCanonicalName();
			Log.e(tag, className + ":" + message);
		}
	}

	private static String format(String message) {
		// The message goes inside the second pair of brackets, so debug("x") logs
		// "[StatisticsLog][x]: ".
		return String.format("[StatisticsLog][%s]: ", message);
	}

	public static void debug(String message) {
		if (debugEnabled) {
			Log.d(tag, format(message));
		}

	}

	public static void verbose(String message) {
		if (debugEnabled) {
			Log.v(tag, format(message));
		}
	}

	public static void info(String message) {
		if (debugEnabled) {
			Log.i(tag, format(message));
		}
	}

	public static void error(String message) {
		if (debugEnabled) {
			Log.e(tag, format(message));
		}
	}
}
