package com.mivaro.mobile.subook.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
