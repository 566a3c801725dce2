/*
 * A Handler that keeps its activity only through a soft reference, so a queued message does not
 * hold the activity in memory.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * 使用软引用持有activity对象
 */
public class SafeHandler extends Handler {
    private SoftReference<Activity> activityRef;
    public static String logTag = "SafeHandler";

    public SafeHandler(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        // Messages that arrive after the activity was reclaimed, or while it is finishing, are
        // logged and dropped.
        if (activity == null || activity.isFinishing()) {
            EpaLog.logDebugLong(logTag,"activity is destory!");
            return;
        }
    }
}
