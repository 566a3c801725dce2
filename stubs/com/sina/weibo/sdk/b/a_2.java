package com.sina.weibo.sdk.b;

import android.util.Log;

/**
 * Stand-in for the Weibo SDK's (obfuscated) debug log helper, which no registry serves: the app
 * only calls a(tag, message) to write a debug line and c(tag, message) for an error line.
 */
public final class a_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void c(String tag, String message) {
        Log.e(tag, message);
    }
}
