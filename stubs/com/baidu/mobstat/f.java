package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu page statistics SDK (obfuscated name as the app calls it), which no
 * registry serves: a(context, page) marks a page as shown, b(context, page) as left. Here both
 * only write a debug line; the one-argument forms (activity, fragment) use the class name as page.
 */
public final class f {

    private f() {
    }

    public static void a(Context context, String page) {
        Log.d("PageStats", "start " + page);
    }

    public static void b(Context context, String page) {
        Log.d("PageStats", "end " + page);
    }

    /** An activity (its context) is shown; the page is its class name. */
    public static void a(Context context) {
        a(context, context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        b(context, context.getClass().getSimpleName());
    }

    /** A fragment is shown; the page is its class name. */
    public static void a(android.support.v4.app.Fragment fragment) {
        Log.d("PageStats", "start " + fragment.getClass().getSimpleName());
    }

    public static void b(android.support.v4.app.Fragment fragment) {
        Log.d("PageStats", "end " + fragment.getClass().getSimpleName());
    }
}
