/*
 * Installs one process-wide handler for uncaught exceptions on any thread. It logs the throwable,
 * waits three seconds and then kills the whole current process.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

public class PushSdkCrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * building another.
     */
    private static PushSdkCrashExceptionHandler mCrashHandler = new PushSdkCrashExceptionHandler();
    private Context mContext;

    /**
     * 保证只有一个CrashHandler实例
     */
    private PushSdkCrashExceptionHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     * @return
     */
    public synchronized static PushSdkCrashExceptionHandler getInstance() {
        if (mCrashHandler != null) {
            return mCrashHandler;
        } else {
            mCrashHandler = new PushSdkCrashExceptionHandler();
            return mCrashHandler;
        }
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // Replaces whatever default handler was set before, without keeping it, so later crashes
        // go only through uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 记录异常，等待3秒后结束当前进程
        LogUtil.e("PushSdkCrashExceptionHandler", "Push Service uncaughtException", ex);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException be) {

        }
        // Kills the whole process, with all its threads, whichever thread threw.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
