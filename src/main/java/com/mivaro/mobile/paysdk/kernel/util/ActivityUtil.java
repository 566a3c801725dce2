package com.mivaro.mobile.paysdk.kernel.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Tells whether a page is gone, so a late network answer does not touch it.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the activity is gone or the fragment is no longer added to it.
     */
    public static boolean isActivityInvalid(Activity activity, Fragment fragment) {
        return isActivityDestroyed(activity) || fragment == null || !fragment.isAdded();
    }
}
