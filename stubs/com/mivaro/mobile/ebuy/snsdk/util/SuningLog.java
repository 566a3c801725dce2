package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * Stand-in for the e-buy SDK's log (com.mivaro.mobile.ebuy.snsdk.util.SuningLog), which is not in the tree and no registry serves.
 * Writes to the Android log.
 */
public class SuningLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }
}
