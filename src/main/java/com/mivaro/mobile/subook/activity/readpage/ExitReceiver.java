/*
 * Responds to a broadcast whose OPERATE_TAG extra is OPERATE_TAG_REFRESHBOOKSHELF. If a network is
 * available it runs a new BuyTask for the activity's book; otherwise it shows the network error
 * toast. Broadcasts without that tag are ignored.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class ExitReceiver extends BroadcastReceiver {
	final OYifenRegistActivity activity;

	private ExitReceiver(OYifenRegistActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ExitReceiver(OYifenRegistActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String operate = intent.getStringExtra("OPERATE_TAG");
		if ((!TextUtils.isEmpty(operate))
				&& (operate.equals("OPERATE_TAG_REFRESHBOOKSHELF"))) {
			if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
					.getApplicationContext()))
				new BuyTask(activity, activity.book).execute();
			else
				ToastUtil.showToastRes(R.string.networkerror);
		}
	}
}
