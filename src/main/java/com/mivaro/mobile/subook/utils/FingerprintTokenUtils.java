/*
 * Asks the device fingerprint interface for a token, which FingerprintTokenCallback stores in
 * preferences, and reads it back from the same file and key.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.subook.SNApplication;

public final class FingerprintTokenUtils {

	public static void requestToken(){
		SNApplication.getInstance().getDeviceFpInter().getToken(new FingerprintTokenCallback());
	}
	
	public static String getToken(){
		SharedPreferences pre = SNApplication.getInstance().getSharedPreferences("FingerPrintUtil", Context.MODE_PRIVATE);
		// Empty string until a token has been stored.
		return pre.getString("token","");
	}
}
