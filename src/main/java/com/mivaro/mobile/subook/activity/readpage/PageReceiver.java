/*
 * Handles two kinds of broadcast for PageActivity. An action ending in the PageActivity class name
 * finishes the activity. A connectivity change whose active network type is mobile calls
 * markFinished on the shared TtsController. Actions are matched with endsWith, not equality, so
 * any prefix is accepted.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.mobile.subook.core.reader.TtsController;

import java.util.Locale;

final class PageReceiver extends BroadcastReceiver {
	final PageActivity activity;

	private PageReceiver(PageActivity activity) {
		this.activity = activity;
	}

	PageReceiver(PageActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (!TextUtils.isEmpty(intentAction)) {
			if (intentAction
					.endsWith("com.mivaro.mobile.subook.activity.readpage.PageActivity")) {
				this.activity.finish();
			} else if (intentAction
					.endsWith("android.net.conn.CONNECTIVITY_CHANGE")) {
				// If there is no ConnectivityManager or no active network, the network check is
				// skipped without effect.
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService("connectivity");
				if (connectivityManager != null) {
					NetworkInfo activeNetworkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (activeNetworkInfo != null) {
						String typeName = activeNetworkInfo.getTypeName();
						// The type name is lower-cased with the default locale before being
						// compared with "mobile", so "MOBILE" also matches; wifi or any other type
						// leaves TTS alone.
						if (!TextUtils.isEmpty(typeName)
								&& typeName.toLowerCase(Locale.getDefault())
										.equals("mobile"))
							TtsController.getInstance().markFinished();
					}
				}
			}
		}
	}
}
