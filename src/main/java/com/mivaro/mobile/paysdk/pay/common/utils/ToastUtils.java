/*
 * Shows one short toast at a time. Each call cancels the previous toast held in the shared static
 * field, builds a new one and shows it under a lock. Calls from a thread without a looper get a
 * temporary looper so the toast can be shown there.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivaro.mobile.paysdk.pay.PayContext;

/**
 * Encapsulate Toast
 */

public final class ToastUtils {
    /**
     * Guards only the show call; the shared toast is created and cancelled outside the lock.
     */
    private static Object LOCK = new Object();

    private static volatile Toast toast = null;

    private static void showToastLocked() {
        synchronized (LOCK) {
            toast.show();
        }
    }

    /**
     * Resolves the string id and shows the text against the application context.
     */
    public static void showToast(int resId) {
        ToastUtils.showToastInternal(PayContext.getApplication(), ResourceHelper
                .getStringById(resId));
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showToastInternal(context, message);
    }

    public static void showToast(String message) {
        ToastUtils.showToastInternal(PayContext.getApplication(), message);
    }

    private static void showToastInternal(Context context, String message) {
        // a thread without a looper needs one to show a toast
        if (Looper.myLooper() == null) {
            // Looper.loop() blocks until the looper quits, which it does once the short toast (2 s)
            // has been shown and hidden; then the caller goes on.
            Looper.prepare();
            if (ToastUtils.toast != null) {
                ToastUtils.toast.cancel();
            }
            ToastUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            ToastUtils.showToastLocked();
            // Captured so the delayed runnable can quit this thread's looper. After 3500 ms,
            // loop() returns and the calling thread continues.
            final Looper looper = Looper.myLooper();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            }, 3500);
            Looper.loop();
        } else {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.cancel();
            }
            ToastUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            ToastUtils.showToastLocked();
        }
    }
}
