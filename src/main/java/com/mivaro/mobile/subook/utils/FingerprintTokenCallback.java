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
	public void onFail(String obj) {
		System.out.println(obj);
	}
	
	public void onSuccess(String obj) {
		SharedPreferences pre = SNApplication.getInstance().getSharedPreferences("FingerPrintUtil", Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putString("token", obj);
		// commit() writes synchronously, so the token is readable as soon as this returns.
		editor.commit();
	}
}
