package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Tells whether the page a callback would update is gone, so late replies are dropped.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True when the activity is null or finishing.
     */
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * True when the activity is gone or the fragment is detached from it.
     */
    public static boolean isActivityUnavailable(Activity activity, Fragment fragment) {
        return isActivityUnavailable(activity) || fragment.isDetached();
    }
}
