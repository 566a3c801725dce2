/*
 * Keeps the push channel's settings in shared preferences through PreferenceUtil, under fully
 * qualified keys, using one static Context. That context must be supplied first, by setContext or
 * by the Context-taking overloads of enableDebugMode and setChannelEnv, which store it only if
 * none is set yet. Until then, setters log and do nothing, and getters return fallback values: an
 * empty string, 0, false, -1 or the heartbeat defaults. Changing the channel environment clears
 * the token held by TokenRequestManager. Failed socket servers are kept as a single
 * comma-separated string.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

public class PushSettings {
	/**
	 * Millisecond multiplier, so CONN_TIME_OUT below is 90 * 1000 = 90000.
	 */
	public static final int SECOND = 1000;
	/**
	 * Returned by the heartbeat getters when nothing is stored or there is no context.
	 */
	public static final int DEFAULT_CELLULAR_HB_TIME = 540;
	public static final int DEFAULT_WIFI_HB_TIME = 240;
	public static final long NODEIP_CONN_TIME_OUT = 30000;
	public static final long CONN_TIME_OUT = 90*SECOND;
	
	/**
	 * 2 * 60 * 1000 = 120000, two minutes in milliseconds.
	 */
	public static final int HB_INTERNAL_MIN_TIME = 2* 60 * 1000;
	public static final String PREF_ENV = "com.mivaro.cloud.push.pushservice.channel_env";
	public static final String PREF_HEART_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout";
	public static final String PREF_HEART_WIFI_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout_wifi";
	public static final String PREF_HEART_3G_TIMEOUT = "com.mivaro.cloud.push.pushservice.alarm_timeout_cellular";
	
	public static final String PREF_TOKEN = "com.mivaro.cloud.push.pushservice.channel_token";
	public static final String PREF_DEBUG = "com.mivaro.cloud.push.pushservice.PushSettings.debug_mode";
	public static final String PREF_SDK_VERSION = "com.mivaro.cloud.push.pushservice.PushSettings.sdk_version";
	public static final String PREF_CONNECT_STATE = "com.mivaro.cloud.push.pushservice.PushSettings.connect_state";
	public static final String PREF_SOCKET_IP = "com.mivaro.cloud.push.pushservice.socket_server";
	public static final String PREF_SOCKET_PORT = "com.mivaro.cloud.push.pushservice.socket_port";
	public static final String PREF_SLEEP_TIMEOUT = "com.mivaro.cloud.push.pushservice.token_sleep_timeout";
	public static final String PREF_SOCKET_ERROR_IP = "com.mivaro.cloud.push.pushservice.socket_error_server";
	public static final String PREF_TOKEN_NEXT_TRY = "com.mivaro.cloud.push.pushservice.token_try_nexttime";
	private static final String TAG = "PushSettings";
	/**
	 * Shared by every accessor in this class. It is set by setContext, or by the first non-null
	 * Context passed to a two-argument overload.
	 */
	private static Context mContext;
	/**
	 * Relies on the stored context; if none is set yet, contextIsNull logs and the call returns
	 * early.
	 */
	public static void enableDebugMode(boolean enable){
		enableDebugMode(mContext, enable);
	}
	public static void enableDebugMode(final Context a_context_param,boolean enable){
		if(contextIsNull(a_context_param,"enableDebugMode")) return;
		
		// The preference is written through mContext, so once a context is stored, the one passed
		// here is only checked for null.
		if(mContext == null) mContext = a_context_param;
		LogUtil.enableLog(enable);
		LogUtil.d(TAG, (enable?"开启":"关闭")+"debug模式");
		PreferenceUtil.putBoolean(mContext, PREF_DEBUG,enable);
	}
	
	public static void setChannelEnv(boolean enable){
		setChannelEnv(mContext, enable);
	}
	public static void setChannelEnv(final Context a_context_param,boolean enable) {
		if(contextIsNull(a_context_param,"setChannelEnv")) return;
		if(mContext == null) mContext = a_context_param;
		LogUtil.d(TAG,(enable?"sit":"prd")+"开发模式");
		// Compares against the environment already stored before overwriting it; a change drops
		// the token kept by TokenRequestManager.
		if(enable!=getChannelEnv()){
			LogUtil.d(TAG,"要设置的环境与之前存储的环境不一致，清除token");
			TokenRequestManager.getInstance().setChannelToken(null);
		}
		// Stored as 1 for sit and 0 for prd; readers test for exactly 1, so a missing key reads as
		// prd.
		PreferenceUtil.putInt(mContext, PREF_ENV, enable?1:0);
	}
	/**
	 * 
	 * @param a_context_param
	 * @return true:sit false:prd default:false
	 */
	public static boolean getChannelEnv(final Context a_context_param) {
		// Reads through the given context and neither reads nor sets mContext.
		return a_context_param!=null && PreferenceUtil.getInt(a_context_param, PREF_ENV, 0)==1;
	}
	public static void setNextTimeOfRequestToken(long a_next_time_param){
		if(contextIsNull("setNextTimeOfRequestToken")) return;
		PreferenceUtil.putLong(mContext, PREF_TOKEN_NEXT_TRY, a_next_time_param);
	}
	
	public static long getNextTimeOfRequestToken(){
		// A result of 0 means either no retry time is stored or there is no context.
		return contextIsNull("getNextTimeOfRequestToken")?0:PreferenceUtil.getLong(mContext, PREF_TOKEN_NEXT_TRY, 0);
	}
	
	/**
	 * 
	 * @return true:sit false:prd default:false
	 */
	public static boolean getChannelEnv(){
		return contextIsNull("getChannelEnv")?false:1==PreferenceUtil.getInt(mContext, PREF_ENV, 0);
	}
	
	public static void setChannelToken(String a_token_param){
		if(contextIsNull("setChannelToken")) return;
		PreferenceUtil.putString(mContext, PREF_TOKEN, a_token_param);
	}
	
	public static String getChannelToken() {
		return contextIsNull("getChannelToken")?"":PreferenceUtil.getString(mContext, PREF_TOKEN, "");
	}
	public static boolean getDebugMode(){
		return contextIsNull("getDebugMode")?false:PreferenceUtil.getBoolean(mContext, PREF_DEBUG,false);
	}
	public static void setContext(Context a_context_param){
		mContext = a_context_param;
	}
	
	public static void setSocketServer(String a_socket_server_param){
		if(contextIsNull("setSocketServer")) return;
		PreferenceUtil.putString(mContext, PREF_SOCKET_IP, a_socket_server_param);
	}
	
	public static String getSocketServer(){
		return contextIsNull("getSocketServer")?"":PreferenceUtil.getString(mContext, PREF_SOCKET_IP, "");
	}
	
	public static void setSocketPort(int a_socket_port_param){
		if(contextIsNull("setSocketPort")) return;
		PreferenceUtil.putInt(mContext, PREF_SOCKET_PORT, a_socket_port_param);
	}
	
	public static int getSocketPort(){
		// No context yields -1; a context with no stored port yields 5222.
		return contextIsNull("getSocketPort")?-1:PreferenceUtil.getInt(mContext, PREF_SOCKET_PORT,5222);
	}
	public static void setAlarmTimeout(int alarmTimeout){
		if(contextIsNull("setAlarmTimeout")) return;
		// Zero and negative values are logged and rejected, leaving the stored interval unchanged.
		if(alarmTimeout <= 0){
			LogUtil.e("alarmTimeout " + alarmTimeout + " < 1");
			return;
		}
		PreferenceUtil.putInt(mContext, PREF_HEART_TIMEOUT, alarmTimeout);
	}
	
	public static void setSleepTimeout(final long a_sleep_timeout_param){
		if(contextIsNull("setSleepTimeout")) return;
		PreferenceUtil.putLong(mContext, PREF_SLEEP_TIMEOUT, a_sleep_timeout_param);
	}
	
	public static long getSleepTimeout(){
		return contextIsNull("getSleepTimeout")?0:PreferenceUtil.getLong(mContext, PREF_SLEEP_TIMEOUT, 0);
	}
	
	
	/** 3G网络下心跳 */
	public static void setAlarmTimeoutInCellular(int alarmTimeout){
		if(contextIsNull("setAlarmTimeoutInCellular")) return;
		if(alarmTimeout <= 0){
			LogUtil.e("alarmTimeoutInCellular " + alarmTimeout + " < 1");
			return;
		}
		PreferenceUtil.putInt(mContext, PREF_HEART_3G_TIMEOUT, alarmTimeout);
	}
	
	public static void setAlarmTimeoutInWifi(int alarmTimeout){
		// Same null guard as contextIsNull, but logged with its own message.
		if(mContext == null){
			Log.e(TAG, "setAlarmTimeout mContext == null");
			return;
		}
		if(alarmTimeout <= 0){
			LogUtil.e("alarmTimeoutInWifi " + alarmTimeout + " < 1");
			return;
		}
		PreferenceUtil.putInt(mContext, PREF_HEART_WIFI_TIMEOUT, alarmTimeout);
	}
	
	public static int getAlarmTimeoutInWifi(){
		return contextIsNull("getAlarmTimeoutInWifi")?DEFAULT_WIFI_HB_TIME:PreferenceUtil.getInt(mContext, PREF_HEART_WIFI_TIMEOUT, DEFAULT_WIFI_HB_TIME);
	}
	
	public static int getAlarmTimeoutInCellular(){
		return contextIsNull("getAlarmTimeoutInCellular")?DEFAULT_CELLULAR_HB_TIME:PreferenceUtil.getInt(mContext, PREF_HEART_3G_TIMEOUT,DEFAULT_CELLULAR_HB_TIME);
	}
	
	public static int getAlarmTimeout(){
		// No context gives -1, not a default; with a context but no stored value, the cellular
		// default 540 is returned.
		return contextIsNull("getAlarmTimeout")?-1:PreferenceUtil.getInt(mContext, PREF_HEART_TIMEOUT, DEFAULT_CELLULAR_HB_TIME);
	}
	
	public static String getErrorSocketServer(){
		return contextIsNull("getErrorSocketServer")?"":PreferenceUtil.getString(mContext, PREF_SOCKET_ERROR_IP, "");
	}
	/**
	 * Appends one server to the comma-separated list, ignoring empty input and case-insensitive
	 * duplicates. For example, with "a,b" stored, adding "B" returns unchanged and adding "c"
	 * stores "a,b,c".
	 */
	public static void addErrorSocketServer(String ex_socket_server_param){
		if(contextIsNull("setErrorSocketServer")) return;
		if(TextUtils.isEmpty(ex_socket_server_param)) return; 
		String local_ip = getErrorSocketServer();
		// Catches a list whose whole content equals the new entry, including a single-entry list.
		if(ex_socket_server_param.equalsIgnoreCase(local_ip)) return;
		if(!TextUtils.isEmpty(local_ip)){
			String temp_str[] = local_ip.split(",");
			if(temp_str.length>0){
				for(int i=0;i<temp_str.length;i++)
					if(ex_socket_server_param.equalsIgnoreCase(temp_str[i])) return;
			}
			// A separator is added only to a non-empty list without a trailing comma, so the first
			// entry is stored without a leading comma.
			if(!local_ip.endsWith(",")) local_ip = local_ip + ",";
		}
		
		local_ip = local_ip + ex_socket_server_param;
		
		PreferenceUtil.putString(mContext, PREF_SOCKET_ERROR_IP, local_ip);
	}
	
	public static void clearErrorSocketServer(){
		if(contextIsNull("setErrorSocketServer")) return;
		// Removes the key entirely, so getErrorSocketServer falls back to "".
		PreferenceUtil.removeKey(mContext, PREF_SOCKET_ERROR_IP);
	}
	
	public static boolean contextIsNull(String a_method_name_param){
		
		return contextIsNull(mContext,a_method_name_param);
	}
	
	/**
	 * Logs the caller's name and returns true for a null context; every caller treats true as a
	 * reason to skip its work.
	 */
	public static boolean contextIsNull(final Context a_context_param,String a_method_name_param){
		boolean result = false;
		if(a_context_param == null){
			Log.e(TAG, a_method_name_param + " context == null");
			result = true;
		}
		return result;
	}
	
	public static boolean contextIsNull(){
		return contextIsNull(mContext,"");
	}
	
}
