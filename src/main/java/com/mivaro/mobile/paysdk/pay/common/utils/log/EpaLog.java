/*
 * Wraps android.util.Log for the SDK, and every method writes only when CashierConfig's
 * isCacheEnabled() returns true. logDebug, logThrowable, logErrorMessage, logInfo and logWarning
 * use the fixed EPA_ tag. logErrorForClass builds a tag from the class's simple name, and
 * logDebugLong splits long messages.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.log;

import android.util.Log;

import com.mivaro.mobile.paysdk.pay.config.CashierConfig;

public final class EpaLog {
    /**
     * Equals 4, the length of the EPA_ prefix, and is subtracted from the 23-character tag budget
     * below.
     */
    private static final int TAG_PREFIX_LENGTH = "EPA_".length();

    public static void logErrorForClass(Class<?> clz, Throwable t) {
        if (!CashierConfig.getInstance().isCacheEnabled()) {
            return;
        }
        String name = clz.getSimpleName();
        // Names longer than 19 characters are cut to their first 18, so such tags are 22
        // characters. For example, a 30-character name gives EPA_ plus 18 characters, while a
        // 19-character name is kept whole, giving a 23-character tag.
        String logTag = name.length() > 23 - TAG_PREFIX_LENGTH ? "EPA_" + name.substring(0, 23 - TAG_PREFIX_LENGTH - 1)
                : "EPA_" + name;
        Log.e(logTag, "", t);
    }

    public static void logDebug(String msg) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.d("EPA_", msg);
        }
    }

    /**
     * 超过4000字符的日志分两段打印
     */
    public static void logDebugLong(String tag, String msg) {
        if (!CashierConfig.getInstance().isCacheEnabled()) {
            return;
        }

        // A null message logs nothing.
        if (msg == null) {
            return;
        }

        // Only one split is made: a 9000-character message logs 4000 characters, then the
        // remaining 5000 in a single call.
        if (msg.length() > 4000) {
            Log.d(tag, msg.substring(0, 4000));
            Log.d(tag, msg.substring(4000, msg.length()));
        } else {
            Log.d(tag, msg);
        }
    }

    public static void logThrowable(Throwable t) {
        if (!CashierConfig.getInstance().isCacheEnabled()) {
            return;
        }
        Log.e("EPA_", "", t);
    }

    public static void logErrorMessage(String error) {
        if (!CashierConfig.getInstance().isCacheEnabled()) {
            return;
        }
        Log.e("EPA_", error);
    }


    public static void logErrorWithTag(String tag, String msg) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.e(tag, msg);
        }
    }


    public static void logErrorThrowable(Throwable t) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.e("", "", t);
        }
    }


    public static void logInfo(String info) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.i("EPA_", info);
        }
    }

    public static void logInfoWithTag(String tag, String info) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.i(tag, info);
        }
    }

    public static void logWarning(String info) {
        if (CashierConfig.getInstance().isCacheEnabled()) {
            Log.w("EPA_", info);
        }
    }

}
