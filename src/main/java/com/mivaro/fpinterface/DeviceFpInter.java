/*
 * Contract for the device fingerprint component: init takes an app key, an environment and a
 * channel, getToken delivers its result through a callback, and collect returns a string for a
 * session and mode.
 */
package com.mivaro.fpinterface;

import android.content.Context;

/** 
 * 设备指纹对外接口
 *
 */
public interface DeviceFpInter {
	
	/**
     * 初始化
     */
	public void init(final Context context, FpInitCallback callback, String appKey, DeviceFp.ENV env, String channel);
	/**
     * 获取指纹
     */
	public void getToken(FpTokenCallback callback);
	public String collect(String sessionId, int mode);
}
