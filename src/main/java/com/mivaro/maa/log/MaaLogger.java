/*
 * Sends debug and error messages to Android Log under one shared tag, each message prefixed with
 * the class name the caller passes. Messages are written only while the static enabled switch is
 * on; messages sent while it is off are dropped, not buffered.
 */
package com.mivaro.maa.log;

import android.util.Log;

import com.mivaro.statistics.tools.StatisticsLog;

/**
 * @file MaaLogger.java
 * @brief 日志类
 */
public final class MaaLogger extends Thread {
    public static final String tag = StatisticsLog.tag;
    /**
     * Starts false, so nothing is logged until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        MaaLogger.enabled = enabled;
    }

    public static void debug(String className, String message) {
        if (enabled) {
            Log.d(tag, buildPrefix(className) + message);
        }
    }

    public static void error(String className, String message) {
        if (enabled) {
            Log.e(tag, buildPrefix(className) + message);
        }
    }

    public static void error(String className, String message, Throwable t) {
        if (enabled) {
            Log.e(tag, buildPrefix(className) + message, t);
        }
    }

    private static String buildPrefix(String className) {
        return String.format("[MAALog][%s]: ", className);
    }

}
