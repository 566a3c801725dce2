/*
 * Broadcast receiver whose onReceive does nothing, so every intent delivered to it has no effect.
 */
package com.mivaro.mobile.subook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetButtonReceiver extends BroadcastReceiver {
	String tag = HeadsetButtonReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
