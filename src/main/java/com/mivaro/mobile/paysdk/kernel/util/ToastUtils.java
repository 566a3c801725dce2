package com.mivaro.mobile.paysdk.kernel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivaro.mobile.paysdk.kernel.AppContext;

/**
 * 轻量级提示工具类
 */
public final class ToastUtils {

    private static Object lock = new Object();
    private static volatile Toast toast = null;

    private static void displayToast() {
        synchronized (lock) {
            toast.show();
        }
    }

    /**
     * 显示 ResourceId 类型的 toast
     * @param strResId 提示语 ResourceId
     */
    public static void showResToast(int strResId) {
        makeToast(AppContext.getContext(), ResourceUtils.getString(strResId));
    }

    /**
     * 显示提供字符作为参数的静态方法
     * @param context 上下文
     * @param message 提示语
     */
    private static void makeToast(Context context, String message) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            displayToast();
            // the loop ends once the short toast (2 s) has been shown and hidden, so the caller goes on
            final Looper looper = Looper.myLooper();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            }, 3500);
            Looper.loop();
        } else {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            displayToast();
        }
    }

    /**
     * 显示 Toast
     *
     * @param message 打印信息。
     */
    public static void showToast(String message) {
        makeToast(AppContext.getContext(), message);
    }
}
