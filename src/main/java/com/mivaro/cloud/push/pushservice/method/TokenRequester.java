/*
 * Fetches a push node address and channel token from the server's selectNode endpoint, then either
 * starts the push connection or schedules a later attempt. run() drives requestToken(), which
 * loops over requestTokenByHttp() and takeBreak() while the per-instance retry flag stays set.
 * requestTokenByHttp() writes the heartbeat intervals and sleep timeout, and on a usable answer
 * the node and token, into PushSettings and TokenRequestManager. On success the token-detect alarm
 * is cancelled and PushService is sent START; otherwise setSleepTokenRequest() reads the stored
 * sleep timeout back and arms a wake-up alarm carrying the same START intent. Afterwards run()
 * marks the TokenRequestManager singleton done and wakes threads waiting on it.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.common.net.PushHttpClient;
import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * token请求类，从服务器请求token等信息。
 */
public class TokenRequester implements Runnable {

	private static String TAG = "TokenRequester";

	private Context mContext;
	
	/** 最大重试次数 */
	private int mMaximumRetryTimes = 5;

	/** 重试次数 */
	private int mRetryCount = 0;

	/** 是否重试 */
	private boolean mIsNeedRetry = false;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 */
	public TokenRequester(Context context) {
		// Keeping the application context lets this object outlive whatever component created it,
		// and it is the context later used for getSystemService and startService.
		mContext = context.getApplicationContext();
	}

	/**
	 * 组装param list，参与http请求
	 * 
	 * @return param list
	 */
	private List<BasicNameValuePair> assembleParamList() {
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
		// Nodes that PushSettings records as failing are sent so the server can avoid them; the
		// parameter is left out entirely when none are stored.
		String excludeNodes = PushSettings.getErrorSocketServer();
		if (!TextUtils.isEmpty(excludeNodes)) {
			paramList.add(new BasicNameValuePair("excludeNodes", excludeNodes));
		}

		LogUtil.d(TAG, "获取request token 的相关参数:" + paramList.toString());
		return paramList;
	}

	/**
	 * 取消Token定时检测定时器
	 */
	private void cancelTokenDetectAlarm() {
		LogUtil.d("cancelTokenDetectAlarm");

		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancelling matches on the intent and request code built in getTokenDetectPendingIntent,
		// so this removes the alarm that setSleepTokenRequest armed.
		alarmManager.cancel(getTokenDetectPendingIntent());
	}
	
	/**
	 * Token定时检测定时任务
	 * 
	 * @return getTokenDetectPendingIntent
	 */
	private PendingIntent getTokenDetectPendingIntent() {
		Intent intent = new Intent();
		intent.setAction("com.mivaro.cloud.push.pushservice.action.START");
		intent.setClass(mContext, PushService.class);
		// Request code 10 plus the fixed action and PushService class identify this alarm;
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and FLAG_ONE_SHOT lets it be sent
		// only once.
		return PendingIntent.getService(mContext, 10, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * 返回true表示成功获取到token
	 * 
	 * @return boolean
	 */
	private boolean requestTokenByHttp() {
	    // Returns true only on a 200 answer whose sleepTimeMillis is zero or missing; every path
	    // also sets mIsNeedRetry, which requestToken() reads to decide whether to call again.
	    boolean isSuccess = false;
	    String host = PushConfig.getServer() + "/selectNode.htm";

	    LogUtil.d(TAG, "开始进行request token的http 请求:" + host);
	    
	    PushHttpClient httpclient = new PushHttpClient(mContext);

	    try {
			HttpPost httppost = new HttpPost(host);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");

			List<BasicNameValuePair> paramList = assembleParamList();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			httppost.setEntity(entity);

			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.d("request token statusCode : " + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				String responseMessage = EntityUtils.toString(response.getEntity());
				LogUtil.i(TAG, "获取到request token 的回应:" + responseMessage);
				// getString throws JSONException when nodeIp, nodePort or token is absent, which
				// lands in the generic catch below and stops retrying.
				JSONObject json = new JSONObject(responseMessage);

				// 保存返回的节点ip、端口、token信息
				String nodeIp = json.getString("nodeIp");
				String nodePort = json.getString("nodePort");
				String nodeToken = json.getString("token");

				// 节点信息
				long sleepTimeMillis = json.optLong("sleepTimeMillis");// 毫秒
				// Intervals arrive in milliseconds and are stored as whole seconds; missing fields
				// fall back to 240000 ms (240 s) on Wi-Fi and 540000 ms (540 s) on cellular, and
				// integer division drops the remainder, e.g. 250999 becomes 250.
				int wifiTimeSeconds = json.optInt("wifiTimeMillis", 240000) / 1000; // 秒
				int cellularTimeSeconds = json.optInt("cellularTimeMillis", 540000) / 1000; // 秒

				PushSettings.setAlarmTimeoutInWifi(wifiTimeSeconds);// 秒
				PushSettings.setAlarmTimeoutInCellular(cellularTimeSeconds);// 秒

				// The active timeout follows whichever network is current when the response
				// arrives.
				PushSettings.setAlarmTimeout(NetworkConnManager.isWifiNetMode(mContext) ? wifiTimeSeconds : cellularTimeSeconds);// 秒

				LogUtil.i(TAG, "获取到push 服务器的节点ip：" + nodeIp + ", 端口：" + nodePort);
				LogUtil.i(TAG, "获取到push 服务器告知SDK sleep请求token时间（毫秒）：" + sleepTimeMillis);
				LogUtil.i(TAG, "获取到push 服务器告知SDK wifi网络心跳时间（秒）：" + wifiTimeSeconds 
								+ ", cellular网络心跳时间（秒）：" + cellularTimeSeconds);
				
				PushSettings.setSleepTimeout(sleepTimeMillis);// 毫秒
				// The sleep timeout is saved even when zero; setSleepTokenRequest later reads it
				// back from PushSettings rather than using this local value.
				PushSettings.setNextTimeOfRequestToken(System.currentTimeMillis() + sleepTimeMillis);

				// A positive sleepTimeMillis stores no node or token and counts as failure, so
				// requestToken() arms the delayed alarm; e.g. 60000 leaves isSuccess false and
				// schedules the next attempt about 61 seconds later.
				if (sleepTimeMillis <= 0) {
					PushSettings.setSocketServer(nodeIp);
					// parseInt throws NumberFormatException for a non-numeric port, which the
					// generic handler catches, ending retries.
					PushSettings.setSocketPort(Integer.parseInt(nodePort));

					TokenRequestManager.getInstance().setChannelToken(nodeToken);
					isSuccess = true;
				}

				// Any 200 response resets the retry state, including the sleep case, so the loop
				// in requestToken() ends after this call.
				mRetryCount = 0;
				mIsNeedRetry = false;
			} else {
				// Status 500 and above clears the stored failing-node list, so the next request
				// sends no excludeNodes, and does not retry; other non-200 codes such as 404
				// retry.
				if(statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
					LogUtil.e("selectNode获取失败，返回大于等于500状态码，不再重试，并清除本地所有异常节点");
					PushSettings.clearErrorSocketServer();
					mIsNeedRetry = false;
				} else {
					mIsNeedRetry = true;
				}
				LogUtil.i(TAG, "request token 服务器请求失败 :" +  String.valueOf(response.getStatusLine()));
				LogUtil.i(TAG, "request token 服务器请求失败 :" + EntityUtils.toString(response.getEntity()));
			}
		} catch (IOException ioex) {
			LogUtil.e(TAG, ioex.toString());
			LogUtil.i(TAG, "io exception happend, retry");
			// Network errors are retried; any other exception, such as a JSON or number parse
			// error, stops the loop.
			mIsNeedRetry = true;
		} catch (Exception ex) {
			LogUtil.e(TAG, "other exception:" + ex.toString());
			mIsNeedRetry = false;
		} finally {
			// The client is closed on every path, including after exceptions.
			httpclient.close();
		}

	    return isSuccess;
	}

	/**
	 * 设置SDK休眠模式下请求Token拉选举请求
	 */
	private void setSleepTokenRequest() {
		long sleepTimeout = PushSettings.getSleepTimeout();// 毫秒
		// Nothing is scheduled when the stored timeout is zero or negative, so a failure without
		// an earlier positive sleep value leaves no alarm.
		if (sleepTimeout > 0) {
			PendingIntent pendingIntent = getTokenDetectPendingIntent();
			AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

			// Cancelling first leaves only one pending wake-up for this intent.
			alarmManager.cancel(pendingIntent);
			LogUtil.d(TAG, "下次启动时间是：" + new Date(System.currentTimeMillis() + sleepTimeout));
			// Elapsed realtime counts from boot and ignores wall-clock changes; the extra 1000 ms
			// places the alarm just past the sleep window, e.g. sleepTimeout 300000 fires 301 s
			// from now.
			long triggerAtTime = SystemClock.elapsedRealtime() + sleepTimeout + 1000;
			// 4.4及以上版本使用精准的setExact()
			if (PushConfig.isKitKatOrLater()) {
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
			}
			LogUtil.d(TAG, "请求获取token的时间已设置 " + sleepTimeout + "毫秒后开始");

			// After arming the wake-up, PushService is sent STOP; startService failures are only
			// logged.
			Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.STOP");
			intent.setClass(mContext, PushService.class);

			try {
				mContext.startService(intent);
			} catch (Exception e) {
				LogUtil.e(TAG, "TokenRequester.setSleepTokenRequest startService exception: " + e);
			}
		}
	}
	
	/**
	 * 重试时的行为，主要是进行休眠
	 */
	private void takeBreak() {
		// Incrementing before the check gives, with the default limit 5, sleeps of 5, 10, 20 and
		// 40 seconds before attempts 2 to 5; the fifth failure clears mIsNeedRetry, so at most
		// five requests and 75 s of waiting.
		mRetryCount++;
		if (mRetryCount < mMaximumRetryTimes) {
			int delayTime = (1 << (mRetryCount - 1)) * 5 * 1000; // 5， 10，20，40，80 ...
			LogUtil.i(TAG, "请求失败,开始进行 "+ mRetryCount + "/" + mMaximumRetryTimes + "重新请求...");
			try {
				// The sleep blocks the thread running requestToken(); an interrupt only cuts this
				// wait short and the loop carries on.
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				LogUtil.e(TAG, e.toString());
			}
		} else {
			LogUtil.i(TAG, "已经超过请求次数的最大限制,正在停止...");
			mIsNeedRetry = false;
		}
	}

	/**
	 * 请求token
	 */
	protected void requestToken() {
		boolean isAlive = false;
		// The loop runs at least once and repeats only while mIsNeedRetry is set and the limit is
		// positive, so a limit of zero or below gives a single attempt.
		do {
			isAlive = requestTokenByHttp();
			if (mIsNeedRetry) {
				takeBreak();
			}
		} while (mMaximumRetryTimes > 0 && mIsNeedRetry);

		LogUtil.i(TAG, "获取到request token 的请求结果:" + isAlive);
		
		if (!isAlive) {
			setSleepTokenRequest();
		} else {
			// 取消token检测
			cancelTokenDetectAlarm();
			// START is sent only when PushConnManager already has an instance; otherwise the token
			// is stored but no service start is issued here.
			if (PushConnManager.getInstance() != null) {
				LogUtil.i(TAG, "token 获取成功,开始启动服务器连接...");
				Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.START");
				intent.setClass(mContext, PushService.class);
				try {
					mContext.startService(intent);
				} catch (Exception e) {
					LogUtil.e(TAG, "TokenRequester.requestToken startService exception: " + e);
				}
			}
		}
	}


	/**
	 * 运行获取Token请求线程
	 */
	@Override
	public void run() {
		requestToken();

		// Setting the flag and calling notifyAll under the singleton's monitor is required for
		// notifyAll, and stops a thread that checks the flag and waits under the same lock from
		// missing the signal.
		synchronized (TokenRequestManager.getInstance()) {
			// 标识该请求的线程已完毕
			TokenRequestManager.getInstance().setDoneFlag(true);
			// 唤醒等待的线程
			TokenRequestManager.getInstance().notifyAll();
		}
	}

	/**
	 * 设置最多重试n次
	 * 
	 * @param retryTime
	 *            重试次数
	 */
	public void setMaximumRetryTimes(int retryTime) {
		// Read by the requestToken() loop condition and by takeBreak(), so it applies to the next
		// call.
		mMaximumRetryTimes = retryTime;
	}

}
