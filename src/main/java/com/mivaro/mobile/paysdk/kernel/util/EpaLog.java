/*
 * Writes Android log lines, but each logging method does nothing unless SdkState reports the SDK
 * as initialised. Most methods use the fixed tag EPA_ or a tag from the caller. getTag builds a
 * tag from a class name, trimmed to fit the log tag length limit.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.util.Log;

import com.mivaro.mobile.paysdk.kernel.config.SdkState;

/**
 * 日志日志工具类
 */
public final class EpaLog {

    private static final int prefixLength = "EPA_".length();

    public static String getTag(Class<?> clazz) {
        String className = clazz.getSimpleName();
        int clazzNameMaxLength = 23;
        // Names longer than 19 characters are cut to 18. A 25-character name therefore yields EPA_
        // plus 18 characters, 22 in all, while a 19-character name is kept whole at 23.
        if (className.length() > clazzNameMaxLength - prefixLength) {
            return "EPA_" + className.substring(0, clazzNameMaxLength - prefixLength - 1);
        }
        return "EPA_" + className;
    }

    /**
     * 打印异常日志
     */
    public static void logError(Class<?> clazz, Throwable thr) {
        if (SdkState.isSdkInitialized()) {
            Log.e(getTag(clazz), "", thr);
        }
    }

    public static void logDebug(String message) {
        if (SdkState.isSdkInitialized()) {
            Log.d("EPA_", message);
        }
    }

    public static void logDebug(String TAG, String message) {
        if (SdkState.isSdkInitialized()) {
            // A null message is skipped here, unlike the other methods.
            if (null != message) {
                Log.d(TAG, message);
            }
        }
    }

    public static void logError(Throwable e) {
        if (SdkState.isSdkInitialized()) {
            Log.e("EPA_", "", e);
        }
    }

    public static void logError(String message) {
        if (SdkState.isSdkInitialized()) {
            Log.e("EPA_", message);
        }
    }

    public static void logError(String TAG, String message) {
        if (SdkState.isSdkInitialized()) {
            Log.e(TAG, message);
        }
    }

    public static void logErrorUntagged(Throwable e) {
        if (SdkState.isSdkInitialized()) {
            Log.e("", "", e);
        }
    }

    public static void logWarn(String message) {
        if (SdkState.isSdkInitialized()) {
            Log.w("EPA_", message);
        }
    }

    public static void logInfo(String TAG, String message) {
        if (SdkState.isSdkInitialized()) {
            Log.i(TAG, message);
        }
    }
}
