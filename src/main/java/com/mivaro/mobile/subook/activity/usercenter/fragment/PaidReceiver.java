package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Refreshes the order list when a broadcast with an action arrives.
 */
final class PaidReceiver extends BroadcastReceiver {
	/**
	 * PaidFragment
	 */
	final PaidFragment paidFragment;

	/**
	 * @param paidFragment
	 *            PaidFragment
	 */
	PaidReceiver(PaidFragment paidFragment) {
		this.paidFragment = paidFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored; others only redraw rows already loaded, with
		// no new fetch.
		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		paidFragment.adapter.notifyDataSetChanged();
	}

}
