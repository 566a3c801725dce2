/*
 * Android service that hosts the push engine and decides whether to keep running. onCreate
 * installs the crash handler, gives the application context to PushSettings and obtains the
 * PushServiceImpl singleton, and it stops at once if initPushServiceImpl reports failure. Each
 * start command cancels a pending delayed stop and passes the intent to
 * PushServiceImpl.handleIntent, where a false result stops the service. onDestroy tears down the
 * shared implementation.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

public class PushService extends Service {
    private static String TAG = "PushService";
    private Handler mHandler = new Handler();
    /**
     * One runnable is shared by the immediate and delayed stop paths, so removeCallbacks can
     * cancel a delayed stop that is already posted.
     */
    private Runnable mStopRunnable = new StopRunnable(this);
    private PushServiceImpl mServiceImpl;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // 进行部分异常捕获
        PushSdkCrashExceptionHandler pSCrashHandler = PushSdkCrashExceptionHandler.getInstance();
        pSCrashHandler.init(getApplicationContext());
        PushSettings.setContext(getApplicationContext());

        LogUtil.d(TAG, "在" + getPackageName() + " 应用中启动了push service...");
        this.mServiceImpl = PushServiceImpl.getInstance(this);

        boolean savedPushSwitchFlag = PreferenceUtil.getPushSwitch(getApplicationContext());
        LogUtil.d(TAG, "onCreate ... savedPushSwitchFlag = " + savedPushSwitchFlag);

        if (!this.mServiceImpl.initPushServiceImpl()) {
            stop(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        this.mServiceImpl.destory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning START_STICKY lets the system restart the service with a null intent, which
        // handleIntent then treats as a plain connect request.
        if (intent == null) {
            LogUtil.i(TAG, "[onStartCommand] 收到intent 为空...,flags:" + flags + " startId:" + startId);
        }
        
        boolean savedPushSwitchFlag = PreferenceUtil.getPushSwitch(getApplicationContext());
        LogUtil.d(TAG, "onStartCommand ... savedPushSwitchFlag = " + savedPushSwitchFlag);
        
        // Cancels a stop still waiting from stop(false), so a new command arriving within that
        // one-second delay keeps the service alive.
        mHandler.removeCallbacks(mStopRunnable);
        if (!this.mServiceImpl.handleIntent(intent)) {
            stop(true);
        }
        return Service.START_STICKY;
    }

    /**
     * With immediate true the runnable runs on the calling thread. Otherwise it runs one second
     * later, replacing any earlier post; both calls in this class pass true.
     */
    private void stop(boolean immediate) {
        LogUtil.d(TAG, "开始关闭service:" + immediate);
        if (immediate) {
            mStopRunnable.run();
        } else {
            mHandler.removeCallbacks(mStopRunnable);
            mHandler.postDelayed(mStopRunnable, 1 * 1000);
        }
    }

}
