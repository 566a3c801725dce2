package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.mobile.subook.SNApplication;

/**
 * Stores the token under the same preferences file and key that getToken reads. These names must
 * stay in step.
 */
final class FingerprintTokenCallback implements FpTokenCallback {
	public void onFail(String message) {
		System.out.println(message);
	}
	
	public void onSuccess(String token) {
		SharedPreferences pre = SNApplication.getInstance().getSharedPreferences("FingerPrintUtil", Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putString("token", token);
		// commit() writes synchronously, so the token is readable as soon as this returns.
		editor.commit();
	}
}
