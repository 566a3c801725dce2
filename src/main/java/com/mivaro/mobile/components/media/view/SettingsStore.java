/*
 * Keeps the application context and its default SharedPreferences. Both come from the application
 * context, so the store does not hold on to an activity.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SettingsStore {
	private SharedPreferences preferences;
	private Context context;

	public SettingsStore(Context context) {
		this.context = context.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}
}
