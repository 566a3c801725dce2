/*
 * Singleton engine behind PushService that owns the push connection and its alarms.
 * initPushServiceImpl claims a named LocalServerSocket as a device-wide lock. The holder creates
 * the PushConnManager and RegistrationService, arms the heartbeat alarm and marks itself alive,
 * while a process that fails to get the socket arms a presence-detection alarm instead.
 * handleIntent routes each intent by action and "method" extra, and its boolean tells PushService
 * whether to keep running. heartbeat and doConnect both back off until PushSettings' next
 * token-request time, then reconnect or request a token depending on whether TokenRequestManager
 * reports a channel. doDestory releases the socket and connection and clears the singleton.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.util.Date;

public class PushServiceImpl {
	
	private static Context mContext;
	private static final String TAG = "PushServiceImpl";
	
	private static PushServiceImpl mPushServiceImpl = null;
	/**
	 * Static lock shared by initialisation, handleIntent and doDestory, so the socket, alive flag
	 * and singleton are never changed while an intent is being routed.
	 */
	private static Object mIsAlive_lock = new Object();
	
	/**
	 * While this stays open, no other process can bind the same socket name; it is closed only in
	 * doDestory.
	 */
	private LocalServerSocket mLocalSocket;
	public PushConnManager mPushConnManager;
	private Object mPushConnLock = new Object();

	private RegistrationService mRegistrationService;

	/**
	 * Becomes true only after initPushServiceImpl wins the socket; while false, handleIntent
	 * rejects every non-null intent except CALL commands.
	 */
	private boolean mIsAlive = false;

	/**
	 * Interval in milliseconds, used for both the heartbeat and the presence alarm. For example, a
	 * setting of 240 s gives 240000.
	 */
	private int mHeartbeatAlarmTime;
	
 	/**
 	 * The context is used only on the first call, or on the first call after doDestory cleared the
 	 * singleton.
 	 */
 	public static synchronized PushServiceImpl getInstance(Context context){
 		if(mPushServiceImpl == null){
 			 mPushServiceImpl = new PushServiceImpl(context);
 		}
 		return mPushServiceImpl;
 	}
 	
	private PushServiceImpl(Context context){
		mContext = context.getApplicationContext();
		PushSettings.setContext(context.getApplicationContext());
		
		mHeartbeatAlarmTime = (PushSettings.getAlarmTimeout() * 1000);
	}
	
	private void cancelHeartBeatAlarm(){
		Intent alarm = new Intent();
		alarm.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
		alarm.setClass(mContext, PushService.class);
		// Action, target class, request code 0 and flags match setHeartbeatAlarm, so this
		// PendingIntent matches the armed one and cancel removes it.
		PendingIntent heartbeatAlarmSender = PendingIntent.getService(mContext, 0, alarm, 0x48000000);
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(heartbeatAlarmSender);
		LogUtil.d(TAG, "心跳闹钟已取消");
	}
	
	private void cancelPresenseDetectionAlarm() {
		PendingIntent mPushPresenseDetectionAlarmSender = PushServiceImpl.getPresenseDetectionAlarm(mContext);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mPushPresenseDetectionAlarmSender);
	}
	
	/**
	 * 连接判断和连接请求
	 * @param immediate
	 * @return 是否已处理连接请求
	 */
	private boolean doConnect(boolean immediate){
		// Returns false when there is no network, when a token request is deferred to a later
		// time, or when no connection manager exists; otherwise true, even if it is already
		// connected and did nothing.
		boolean bConnect = true;
		boolean netIsAvilable = NetworkConnManager.isNetworkConnected(mContext);
		LogUtil.d(TAG, "检测连接请求的网络环境:"+netIsAvilable);
		
		if (!netIsAvilable) {
			LogUtil.d("无网络时，关闭心跳闹钟");
			cancelHeartBeatAlarm();
			return false;
		}
		
		long tokenTime = PushSettings.getNextTimeOfRequestToken();
		// Future token time means back off. For example, with a token time 60 s ahead, the retry,
		// presence and heartbeat alarms are all cancelled and false is returned.
		if(tokenTime > System.currentTimeMillis()){
			LogUtil.i(TAG, "请求token已被设置在" + new Date(tokenTime) + "时刻请求，此时无需请求doConnect");
			if( null != mPushConnManager ){
				mPushConnManager.cancelRetryAlarm();
			}
			cancelPresenseDetectionAlarm();
			cancelHeartBeatAlarm();
			return false;
		}else{
			// Once that time has passed, both values are reset to 0, so later checks stop backing
			// off.
			PushSettings.setSleepTimeout(0);
			PushSettings.setNextTimeOfRequestToken(0);
		}
		
		if(mPushConnManager != null){
			LogUtil.i(TAG, "检测当前与服务器的socket 连接状态:"+ mPushConnManager.isConnected());
			if(!mPushConnManager.isConnected()){
				TokenRequestManager manager = TokenRequestManager.getInstance();
				boolean channelExist = manager.isChannelExist();
				
				// With no stored channel a token is requested through a TOKEN intent; otherwise
				// the socket is reopened.
				if(!channelExist){
					LogUtil.i(TAG, "检测到本地token不存在,开始向服务器请求...");
					scheduleRegister();
					
				}else{
					scheduleConnect(immediate);
				}
			}
		}else{
			bConnect = false;
		}
		
		return bConnect;
	}
	
	private void doDestory(){
		LogUtil.d(TAG, "destory instance");
		// Closing the socket first releases the device-wide lock; clearing mPushServiceImpl last
		// makes the next getInstance build a fresh instance.
		synchronized (mIsAlive_lock) {
			try {
				if (mLocalSocket != null) {
					mLocalSocket.close();
					mLocalSocket = null;
					LogUtil.d(TAG, "localSocket close...");
				}
			} catch (IOException e) {
				LogUtil.e(e);
			}
			if (mPushConnManager != null) {
				synchronized (mPushConnLock) {
					mPushConnManager.stop();
					mPushConnManager = null;
				}
			}
			mIsAlive = false;
			mPushServiceImpl = null;
		}
	}
	
	/**
	 * The START intent is sent to PushService when the alarm fires. That starts the service again
	 * if needed, so onCreate can retry claiming the socket.
	 */
	public static PendingIntent getPresenseDetectionAlarm(Context context){
		Intent intent=new Intent();
		intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
		intent.setClass(context, PushService.class);
		
		return PendingIntent.getService(context, 0, intent, 0x48000000);
	}
	
    /**
     * 发送心跳请求
     * @return
     */
    private boolean heartbeat() {
        boolean bHeartBeat = true;

        // The next heartbeat is armed before any check, so the chain continues after early
        // returns. The only exception is the deferred token case below, which cancels it.
        setHeartbeatAlarm();// 先设置下次心跳闹钟再连接
        
        boolean netIsAvilable = NetworkConnManager.isNetworkConnected(mContext);
        LogUtil.d(TAG, "检测心跳请求的网络环境:"+netIsAvilable);
        
        if (!netIsAvilable) {
            return false;
        }
        
        if(mPushConnManager == null){
            return bHeartBeat = false;
        }

        // 连接已断开时，重新连接或请求token
        if (!mPushConnManager.isConnected()) {
        	long tokenTime = PushSettings.getNextTimeOfRequestToken();
        	if(tokenTime > System.currentTimeMillis()){
        		LogUtil.i(TAG, "请求token已被设置在" + new Date(tokenTime) + "时刻请求，此时无需请求heartbeat");
        		cancelHeartBeatAlarm();
        		return false;
        	}else{
        		PushSettings.setSleepTimeout(0);
        		PushSettings.setNextTimeOfRequestToken(0);
        	}
        	
            TokenRequestManager manager = TokenRequestManager.getInstance();
    		boolean channelExist = manager.isChannelExist();
    		
    		if(!channelExist){
    			LogUtil.i(TAG, "检测到本地token不存在,开始向服务器请求...");
    			scheduleRegister();
    		}else{
    			scheduleConnect(false);
    		}
        } else {
            // When connected, a heartbeat is only a message on the open connection.
            mPushConnManager.sendHeartBeatMessage();
        }
        return bHeartBeat;
    }
	
	private void newPushConnManager(){
		synchronized (mPushConnLock) {
			// Stores the shared PushConnManager instance and gives it the application context.
			mPushConnManager = PushConnManager.getInstance();
			mPushConnManager.setContext(mContext);	
		}
	}
	/**
	 * 连接
	 * @param immediate
	 */
	private void scheduleConnect(boolean immediate){
		// Needs mPushConnManager to be non-null; both callers check it first.
		mPushConnManager.start(immediate);
	}
	
	/**
	 * 注册
	 */
	private void scheduleRegister(){
		// The TOKEN action matches none of handleIntent's explicit actions, so it ends up in
		// RegistrationService.handleIntent.
		sendRequestTokenIntent();
	}
	
    /**
     * 设置下一次心跳闹钟
     */
	private void setHeartbeatAlarm(){
		Intent alarmIntent = new Intent();
		alarmIntent.setAction("com.mivaro.cloud.push.pushservice.action.HEARTBEAT");
		alarmIntent.setClass(mContext, PushService.class);
		PendingIntent alarmSender = PendingIntent.getService(mContext, 0, alarmIntent, 0x48000000);
		
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first leaves at most one heartbeat alarm pending.
        am.cancel(alarmSender);
        
        int alarmTimeout = 0;

        // The interval in seconds comes from the current network type. It is saved to PushSettings
        // and converted to milliseconds, so 300 becomes 300000.
        if (NetworkConnManager.isWifiNetMode(mContext)) {
            alarmTimeout = PushSettings.getAlarmTimeoutInWifi();
        } else {
            alarmTimeout = PushSettings.getAlarmTimeoutInCellular();
        }

        mHeartbeatAlarmTime = alarmTimeout * 1000;
        PushSettings.setAlarmTimeout(alarmTimeout);
        LogUtil.d(TAG, "下次心跳时间: "+ new Date((System.currentTimeMillis() + mHeartbeatAlarmTime)));

        // Elapsed-realtime wakeup alarms count time during sleep, ignore wall-clock changes and
        // wake the device. setExact is used on KitKat and later because set may be deferred and
        // batched there.
        long current = SystemClock.elapsedRealtime();
        if(PushConfig.isKitKatOrLater()){
        	am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, current+mHeartbeatAlarmTime, alarmSender);
        }else{
        	am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,current+mHeartbeatAlarmTime , alarmSender);
        }
        LogUtil.d(TAG, "心跳时间已设置 " + mHeartbeatAlarmTime + "毫秒后开始");
    }
	
	/**
	 * 设置服务检测闹钟
	 */
	private void setPresenceDetectionAlarm(){
		PendingIntent mPushPresenseDetectionAlarmSender = getPresenseDetectionAlarm(mContext);
		
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mPushPresenseDetectionAlarmSender);
		// Reuses the current heartbeat interval as the retry delay for claiming the service.
		LogUtil.d(TAG, "下次服务检测时间是："+ new Date(System.currentTimeMillis()+mHeartbeatAlarmTime));
		
		long current = SystemClock.elapsedRealtime();
		if(PushConfig.isKitKatOrLater()){
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,current + mHeartbeatAlarmTime, mPushPresenseDetectionAlarmSender);
		}else{
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,current + mHeartbeatAlarmTime, mPushPresenseDetectionAlarmSender);
		}
		LogUtil.d(TAG, "下次服务检测时间设置在"+mHeartbeatAlarmTime+"毫秒后启动");
	}
 	
    public void destory() {
        // The work is done on the singleton, which clears itself in doDestory.
        if (mPushServiceImpl != null) {
        	mPushServiceImpl.doDestory();
        }
    }

    /**
     * Null until initPushServiceImpl has succeeded on this instance.
     */
    public RegistrationService getRegistrationService() {
        return mRegistrationService;
    }
    
    /**
     * A true result keeps PushService running; false makes it stop itself.
     */
    public synchronized boolean handleIntent(Intent intent) {
        boolean bRet = true ;
        LogUtil.i(TAG, "收到push service 任务: " + (intent != null ? intent.getAction() : ""));
        synchronized (mIsAlive_lock) {
        	String action = null;
        	String method = null;
            if (intent != null) {
                action = intent.getAction();
                // Any exception while reading the extra rejects the intent and stops the service.
                try {
                    method = intent.getStringExtra("method");
                } catch (Exception e) {
                    return false;
                }
                
                // CALL commands are checked before the alive flag, so they work even in a process
                // that did not win the socket.
                if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action) && method != null) {
                    if (method.equals("method_set_debug_mode")) {
                        boolean mode = intent.getBooleanExtra("debug_mode", false);
                        PushSettings.enableDebugMode(mode);
                        return bRet;
                    } else if (method.equals("method_stop_self")) {
                        String pkgName = intent.getStringExtra("package_name");
                        LogUtil.i(TAG, "请求停止应用的包名为：" + pkgName);
                        LogUtil.i(TAG, "PushService正运行在那个应用下？ " + mContext.getPackageName());
                        // Acts only when the target package is this app: it cancels all alarms,
                        // broadcasts START_PUSH_SERVICE and returns false so this service stops. A
                        // stop request for another package keeps it running.
                        if(mContext.getPackageName().equals(pkgName)){
                        	if(mPushConnManager != null){
                        		mPushConnManager.cancelRetryAlarm();
                        	}
                        	cancelPresenseDetectionAlarm();
                        	cancelHeartBeatAlarm();
                        	
                        	mContext.sendBroadcast(new Intent("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE"));
                        	LogUtil.d(TAG, "发送出重启PushService广播");
                        	return false;
                        }
                        return bRet;
                    }
                }

                // 如果service已经停止了,则不处理其他的intent了
                if (!mIsAlive) {
                    return false;
                }
                
                if ("com.mivaro.cloud.push.pushservice.action.HEARTBEAT".equals(action)) {
                    LogUtil.i(TAG, "接收到心跳发送请求...");
                    return heartbeat();
                }else if("com.mivaro.cloud.push.pushservice.action.RETRY".equals(action)){
                	LogUtil.i(TAG, "接收到重连请求...");
                    return doConnect(true);
                } else { // 接收到除心跳包以外的任务，表明当前应用需要push服务
                    // The init mode only applies the debug and environment flags and does not
                    // return. The intent then goes on to the registration check and doConnect.
                    if ("com.mivaro.cloud.push.pushservice.action.START".equals(action) && method != null) {
						if (method.equals("method_init_mode")) {
							LogUtil.i(TAG, "接收到启动请求...");
							boolean debugMode = intent.getBooleanExtra(
									"debug_mode", false);
							boolean devMode = intent.getBooleanExtra(
									"dev_mode", false);
							PushSettings.enableDebugMode(debugMode);
							PushSettings.setChannelEnv(devMode);
						}
                    }
                    
                    if ("com.mivaro.cloud.push.pushservice.action.STOP".equals(action)) {
                        LogUtil.i(TAG, "接收到停止请求...");
                        return false;
                    }
                    
                    // Restart requests never connect; they only report whether the named package
                    // is this app.
                    if ("pushservice_restart".equals(method)) {
                        String pkgName = intent.getStringExtra("pkg_name");

                        if (TextUtils.equals(mContext.getPackageName(), pkgName)) {
                            return true;
                        }
                        return false;
                    }

                    // Other intents are offered to RegistrationService first. If it does not
                    // handle one, control falls through to doConnect(false).
                    bRet = mRegistrationService.handleIntent(intent);
                    if (bRet) {
                        LogUtil.i(TAG, "接收到 request token 请求...");
                        return bRet;
                    }
                }
            }
            // A null intent, such as a sticky restart, skips the alive check and comes straight
            // here.
            LogUtil.i(TAG, "接收到连接请求...");
            bRet = doConnect(false);
            
            return bRet;
        }
    }

    public boolean initPushServiceImpl() {
        LogUtil.d(TAG, "正在 " + mContext.getPackageName() + " 应用上启动push service");
        
        boolean bRet = true;
        
        // 尝试建立本地Socket, 若已经运行过进程,则退出
        synchronized (mIsAlive_lock) {
	    // Binding fails when another process already holds the name; that process then arms the
	    // presence alarm to try again later.
	    if (this.mLocalSocket == null) { 
                try {
                    this.mLocalSocket = new LocalServerSocket(PushConfig.getLocalSockName()); 
                } catch (Exception e) {
                    LogUtil.d(TAG, "当前机器上已经运行了push service,正在停止...");
                    setPresenceDetectionAlarm();
                }
            }
            
            if (this.mLocalSocket == null) { 
                bRet = false;
            } else {
                // On success the presence alarm is no longer needed. The connection manager,
                // registration service and heartbeat alarm are set up before mIsAlive allows
                // intents through.
                cancelPresenseDetectionAlarm();
                newPushConnManager(); 
                
                mRegistrationService = new RegistrationService(mContext); 
                setHeartbeatAlarm();

                mIsAlive = true;
            }
        }
        return bRet;
    }
    
    public boolean isAlive(){
    	// Reads the flag through the singleton, so it reports false once doDestory has cleared it.
    	return mPushServiceImpl != null ? mPushServiceImpl.mIsAlive : false;
    }
    public void sendRequestTokenIntent() {
        LogUtil.d(TAG, "Send token request intent");
        Intent tokenIntent = new Intent("com.mivaro.cloud.push.pushservice.action.TOKEN");
        tokenIntent.setClass(mContext, PushService.class);
        // A failed startService is only logged, so the token request is lost until the next
        // heartbeat or connect.
        try {
            mContext.startService(tokenIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "PushServiceImpl.sendRequestTokenIntent startService exception: "+e);
        }

    }
    
    @Deprecated
    public void setAlarmTimeout(int second){
    	// Values of zero or less leave the interval unchanged; the heartbeat alarm is rearmed
    	// either way.
    	if(second>0){
    		mHeartbeatAlarmTime = second * 1000;
    		PushSettings.setAlarmTimeout(second);
    	}
    	setHeartbeatAlarm();
    }
}
