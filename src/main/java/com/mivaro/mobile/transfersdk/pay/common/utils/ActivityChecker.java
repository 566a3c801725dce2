package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Tells whether a page can still take a reply.
 */
public final class ActivityChecker {

    /**
     * True for a null or finishing activity.
     */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * True when the activity is unavailable or the fragment is detached.
     */
    public static boolean isUnavailable(Activity activity, Fragment fragment) {
        return isUnavailable(activity) || fragment.isDetached();
    }
}
