/*
 * Reads and clears the token string kept under one key in the app's default shared preferences; a
 * missing token reads as an empty string, and clearing writes an empty string.
 */
package com.mivaro.mobile.subook.auth;

import android.preference.PreferenceManager;

import com.mivaro.mobile.subook.SNApplication;

public final class OdinTokenStore {
	public static String getToken() {
		return PreferenceManager.getDefaultSharedPreferences(
				SNApplication.getInstance()).getString("com.mivaro.odin", "");
	}

	public static void clearToken() {
		PreferenceManager
				.getDefaultSharedPreferences(SNApplication.getInstance())
				.edit().putString("com.mivaro.odin", "").commit();
	}
}
