/*
 * Forwards each message it receives to a BaseActivity's handleMessage, holding the activity only
 * weakly so queued messages don't keep it alive; messages arriving after it is collected are
 * dropped.
 */
package com.mivaro.mobile.subook;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityMessageHandler extends Handler {
    WeakReference<BaseActivity> activityRef;

    ActivityMessageHandler(BaseActivity baseActivity) {
        activityRef = new WeakReference<>(baseActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        BaseActivity baseActivity = activityRef.get();
        if (baseActivity != null) {
            baseActivity.handleMessage(message);
        }
    }
}
