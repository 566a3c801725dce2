/*
 * Keeps one long-lived socket connection to the push server. connect starts a PushThread that does
 * the network work, and that thread reports back through setConnected, setConnecting,
 * setHandshakeSuc and handleException. When the peer drops the link, the manager clears its state,
 * marks the current server as failed, drops the channel token and sets a wake-up alarm to retry,
 * at most twice in a row. One Handler runnable serves both the 30-second node-connect timeout and
 * the 90-second send timeout, while a bounded set of message ids filters out repeated messages.
 * setContext must be called before any method that reads mContext, such as alarms, token requests
 * and device id lookups.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.HashSet;

/**
 * 推送连接管理
 */
public final class PushConnManager {
	private static final String TAG = "PushConnManager";
	
	/**
	 * Volatile, so the double-checked lock in getInstance never hands out a partly constructed
	 * instance.
	 */
	private static volatile PushConnManager mPushConnManager = null;

	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that first calls
	 * getInstance, and that thread must have one.
	 */
	private Handler mHandler;
	
	// 推送线程
	private PushThread mConnThread;

	private boolean mConnected;
	private boolean mConnecting;
	/**
	 * Only stop sets this to true, telling handleDisconnectedByPeer that the drop was requested
	 * and no retry is wanted; connect and start clear it.
	 */
	private boolean mStopped;

	/**
	 * Counts consecutive retries: a value of 0 or 1 schedules a retry and increments, while 2
	 * resets to 0 and gives up.
	 */
	private int mRetryTimes;

	private Context mContext;
	
	/**
	 * Holds the ids of recently received messages, kept at no more than 100 entries by
	 * isMsgIdExist.
	 */
	private HashSet<String> mMsgIdSet;

	/**
	 * 超时runnable</br> 
	 * 节点连接30s超时，发送后等待90s超时
	 */
	private Runnable mTimeoutHandlerRunnable;

	/**
	 * Wall-clock time of the last heartbeat; the initial 0 lets the first eligible call send at
	 * once.
	 */
	private long mHbSentTimeStamp;
	
	private boolean isHandshakeSuc;	//handshake响应完成,发送心跳PING包需要先完成handshake步骤
	
	/**
	 * 私有构造函数
	 */
	private PushConnManager(){
		mConnected = false;
		mConnecting = false;
		mStopped = false;
		mRetryTimes = 0;
		mHandler = new Handler();
		mMsgIdSet = new HashSet<String>();
		mTimeoutHandlerRunnable = new TimeOutHandlerRunnable(this);
		
		mHbSentTimeStamp = 0L;
		isHandshakeSuc = false;
	}
	
	/**
	 * 清理
	 */
	private void cleanup() {
		LogUtil.i(TAG, "正在进行连接断开尝试...");
		
		// Only sets a quit flag, so the thread may stay alive briefly, and connect refuses to
		// start another until it has ended.
		if (mConnThread!=null && mConnThread.isAlive()) {
			mConnThread.setQuitFlag();
		}

		// Removes every pending post of the shared runnable, whether it was scheduled as a connect
		// timeout or a send timeout.
		mHandler.removeCallbacks(mTimeoutHandlerRunnable);

		mConnected = false;
		mConnecting = false;
		setHandshakeSuc(false);
	}

	/**
	 * 与服务器进行socket连接
	 */
	private synchronized void connect() {

		if (mConnected || mConnecting || (mConnThread != null && mConnThread.isAlive())) {
			LogUtil.i(TAG, mConnected ? "已经与服务器连接成功,无需连接" : (mConnecting ? "正在与服务器连接中" : "连接线程正在运行"));
			return;
		}
		//检测是否有token
    	if (TokenRequestManager.getInstance().isChannelExist()) {
    		// Set before the thread starts so a repeated call during startup returns at the guard;
    		// synchronized stops two callers from passing the guard together.
    		mConnecting = true;
            LogUtil.i(TAG, "开始与服务器进行socket长连接");
            mStopped = false;
            // 新开线程来进行连接操作
            mConnThread = new PushThread(this);
            mConnThread.start();
		} else {
			LogUtil.d(TAG, "本地检测token不存在,向服务器请求token");
			// No thread is started on this path; only a token request is sent.
			PushServiceImpl.getInstance(mContext).sendRequestTokenIntent();
		}
	}
	
	public static PushConnManager getInstance(){
		if (null == mPushConnManager) {			// 避免多线程初始化多个实例，增加同步代码块
			synchronized (PushConnManager.class) {
				if (null == mPushConnManager) {
					mPushConnManager = new PushConnManager();;
				}
			}
		}
		return mPushConnManager;
	}
	
	
	/**
	 * 异常处理 
	 */
	private void handleDisconnectedByPeer() {
		LogUtil.i(TAG, "尝试重新进行服务器连接 " + (mStopped ? "不需要重新连接" : "..."));

		if (!mStopped) {
			// 清除相关状态
			cleanup();
			
			//检测本地是否有token，如果没有token，停止连接
			if (!TokenRequestManager.getInstance().isChannelExist()) {
				LogUtil.d(TAG, "重新进行服务器连接:本地检测无token,停止连接...");
				return;
			}
			
	        // The failing server is recorded before the token is cleared, so the next attempt
	        // starts without the old server's token.
	        PushSettings.addErrorSocketServer(PushSettings.getSocketServer());
	        LogUtil.d(TAG, "清空本地ChannelToken...");
	    	TokenRequestManager.getInstance().setChannelToken(null);
	    	
        	// Trace: 0 arms an alarm and becomes 1, 1 arms one and becomes 2, and 2 arms none and
        	// resets to 0, giving two retries per run of failures.
        	if (mRetryTimes < 2) {
        		setRetryAlarm(10000);
        		LogUtil.i(TAG, "将在10秒后进行重新selectNode");
                ++mRetryTimes;
        	} else {
        		LogUtil.i(TAG, "重新selectNode操作两次失败，停止尝试");
				mRetryTimes = 0;
			}
		}

	}
	
	/**
	 * 设置重连闹铃
	 */
	private void setRetryAlarm(int nextInterval) {
		//先取消镜像，然后再设置
		Intent reconnect = new Intent();
		reconnect.setAction(PushIntent.ACTION_RETRY);
		reconnect.setClass(mContext, PushService.class);
		// Every call uses the same action, class and request code 0, so the PendingIntent matches
		// earlier ones; cancel then removes any earlier retry, leaving at most one pending.
		PendingIntent pi_reconnect = PendingIntent.getService(mContext, 0, reconnect,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		//先取消已有的镜像
		am.cancel(pi_reconnect);
		
		// elapsedRealtime keeps counting during sleep and ignores wall-clock changes, and the
		// WAKEUP type wakes the device when it fires.
		long triggerAtTime = SystemClock.elapsedRealtime() + nextInterval;
        
		//根据SDK版本,使用不同的API
		if (PushConfig.isKitKatOrLater()) {
			// From API 19 set() may be deferred or batched, so setExact keeps the requested delay.
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi_reconnect);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi_reconnect);
		}
		
		LogUtil.d(TAG, "已经设定了" + nextInterval + "毫秒后的定时闹铃（重试连接）");
	}
	
	/**
	 *取消重试闹钟 
	 */
	public final void cancelRetryAlarm(){
		Intent reconnect = new Intent();
		reconnect.setAction(PushIntent.ACTION_RETRY);
		reconnect.setClass(mContext, PushService.class);
		// Built exactly as in setRetryAlarm, so this PendingIntent matches and cancel removes that
		// alarm.
		PendingIntent pi_reconnect = PendingIntent.getService(mContext, 0, reconnect,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		
		am.cancel(pi_reconnect);
		LogUtil.d(TAG, "连接重试闹钟已取消");
	}
	
	/**
	 * 停止与服务器的连接
	 */
	public final void stop(){
		LogUtil.i(TAG, "停止与服务器的连接");

		// Set before cleanup so later exception reports do not schedule a retry.
		mStopped = true;
		cleanup();
	}

	/**
	 * 开始与服务器进行socket长连接
	 */
	public final void start(boolean isStartByBoot){
		mStopped = false;
		connect();
	}
	
	public final void removeSendTimeoutRunnable() {
		mHandler.removeCallbacks(mTimeoutHandlerRunnable);
	}
	
	public final void scheduleNodeIpConnTimeoutRunnable() {
		// This and the 90-second version post the same runnable, so removeSendTimeoutRunnable
		// cancels either kind.
		mHandler.postDelayed(mTimeoutHandlerRunnable, 30000L);
	}
	
	public final void scheduleSendTimeoutRunnable() {
		mHandler.postDelayed(mTimeoutHandlerRunnable, 90000L);
	}
	

	public final boolean isConnected() {
		return mConnected;
	}

	public final void setConnected(boolean connected) {
		this.mConnected = connected;
	}

	public final void setConnecting(Boolean connecting) {
		this.mConnecting = connecting;
	}

	/**
	 * 测试消息是否已经收到过
	 * @param msgId  消息id
	 * @return true:已收过  false:一次未收到
	 */
	public final boolean isMsgIdExist(String msgId){
		boolean isExist = false;
		// A repeated id is removed and then re-added, so it stays in the set and the result is
		// true.
		if(mMsgIdSet.contains(msgId)){
			mMsgIdSet.remove(msgId);
			isExist = true;
		}
		// Example: with 100 ids stored and a new id arriving, the set is cleared and the new id
		// becomes its only entry; a known id drops the size to 99 first, so no clear happens.
		if(mMsgIdSet.size() >= 100){
			mMsgIdSet.clear();
		}
        //重新添加
		mMsgIdSet.add(msgId);
		return isExist;
	}
	
	/**
	 * 发送绑定服务器成功后可以发送的消息
	 * @param deviceMessage  要发送的对象
	 */
	public final void sendMsg(DeviceMessage deviceMessage){
		// With no live thread the message is dropped without notice.
		if (mConnThread != null && mConnThread.isAlive()) {
			mConnThread.queueMsg(deviceMessage);
		}
	}
	
	/**
	 * 禁用WiFi网络
	 */
	@Deprecated
	public final void disableWifiState(){
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    	wm.setWifiEnabled(false);
	}
	
	/**
	 * 获取Context
	 * @return Context
	 */
	public final Context getContext(){
		return mContext;
	}
	
	/**
	 * 获取DeviceID
	 * @return deviceID
	 */
	public final String getDeviceID(){
		return PushManager.getDeviceID(mContext);
	}
	
	/**
	 * 设定Context
	 * @param mContext  Context
	 */
	public final void setContext(Context mContext){
		this.mContext = mContext;
	}
	/**
	 * 设置重连次数
	 * @param mRetryTimes 重连次数
	 * @return 设置后的重连次数
	 */
	public final int setRetryTimes(int mRetryTimes){
		this.mRetryTimes = mRetryTimes;
		return mRetryTimes;
	}
	
	/**
	 * 设置handshake状态
	 * @param isSuc true or false
	 */
	public final void setHandshakeSuc(boolean isSuc){
		this.isHandshakeSuc = isSuc;
	}
	
	/**
	 * 返回handshake状态
	 * @return true or false
	 */
	public final boolean isHandshakeSuc(){
		return this.isHandshakeSuc;
	}
	
	/**
	 * 发送心跳包
	 */
	public final void sendHeartBeatMessage() {
		long curTimeStamp = System.currentTimeMillis();
		// Example: sent at T, a call at T+119999 ms is skipped and one at T+120000 sends; the
		// timestamp changes only after a send, so the first call after the handshake sends at
		// once.
		if (curTimeStamp - mHbSentTimeStamp >= 120000L) {	//已经过了心跳发送时间
			if (isHandshakeSuc) {
				sendMsg(DeviceMessage.getMessage(DeviceMessage.Type.HB));
				mHbSentTimeStamp = curTimeStamp;
				LogUtil.i(TAG, "开始发送心跳包...");
			} else {
				LogUtil.i(TAG, "连接已建立，但握手还未响应成功,无需发送心跳包...");
				return;
			}
		} else {
			LogUtil.i(TAG, "未达到心跳发送间隔时间,稍等...");
		}
	}
	
	/**
	 * 异常处理
	 */
	public final void handleException() {
		// socket断开
		handleDisconnectedByPeer();
	}
}
