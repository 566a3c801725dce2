/*
 * Shows a short toast through the application context and cancels any toast still showing, so a
 * new message replaces the old one. The static toast field holds the latest toast for both
 * branches. A caller on a thread without a message loop gets a temporary looper, and that call
 * blocks until a delayed quit runs.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;

/**
 * Toast工具
 */
public final class ToastUtils {

    /** 锁 */
    private static Object lock = new Object();
    /** Toast */
    private static volatile Toast toast = null;

    /**
     * 安全显示Toast
     */
    private static void showToastSafely() {
        synchronized (lock) {
            toast.show();
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(int text) {
        // Resolves the string resource id to text, then takes the same path as the String
        // overload.
        makeAndShowToast(PayContext.getApplication(), ResourceUtils.getString(text));
    }

    /**
     * 制作并显示Toast
     */
    private static void makeAndShowToast(Context context, String text) {
        if (Looper.myLooper() == null) {
            // Toast needs a looper on the calling thread; Looper.loop below blocks this thread
            // until the posted quit runs.
            Looper.prepare();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            showToastSafely();
            // the loop ends once the short toast (2 s) has been shown and hidden, so the caller goes on
            final Looper looper = Looper.myLooper();
            // This Handler binds to the looper just prepared, so the quit runs on this thread
            // after 3500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            }, 3500);
            Looper.loop();
        } else {
            // Cancelling first keeps toasts from queuing behind each other.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            showToastSafely();
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(String text) {
        Context context = PayContext.getApplication();
        makeAndShowToast(context, text);
    }
}
