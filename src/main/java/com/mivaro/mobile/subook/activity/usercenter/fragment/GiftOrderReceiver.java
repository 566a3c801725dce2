package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Refreshes the order list when a broadcast with an action arrives.
 */
final class GiftOrderReceiver extends BroadcastReceiver {
	/**
	 * giftOrderFragment
	 */
	final GiftOrderFragment giftOrderFragment;

	/**
	 * @param giftOrderFragment
	 *            GiftOrderFragment
	 */
	GiftOrderReceiver(GiftOrderFragment giftOrderFragment) {
		this.giftOrderFragment = giftOrderFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts with no action are ignored; any other action only redraws the adapter's
		// current rows and does not reload them.
		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		giftOrderFragment.adapter.notifyDataSetChanged();
	}

}
