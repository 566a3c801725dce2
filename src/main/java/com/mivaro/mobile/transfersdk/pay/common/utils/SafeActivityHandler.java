package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.lang.ref.SoftReference;

/**
 * Handler that holds its activity only through a soft reference.
 */
public class SafeActivityHandler extends Handler {

    /**
     * Soft so a pending message never pins a finished activity.
     */
    private SoftReference<Activity> activityRef;
    public static  String TAG = "SafeHandler";

    public SafeActivityHandler(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    /**
     * Only logs when the activity is gone; a subclass must check for null itself before using it.
     */
    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null) {
            AppLog.logDebugWithTag(TAG,"activity is destory!");
        }
    }
}
