/*
 * Listener set by RechargeBaseFragment.setClickInterceptor; a click only writes a debug log line
 * and has no other effect.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class RechargeClickListener implements View.OnClickListener {

	final RechargeBaseFragment fragment;

	RechargeClickListener(RechargeBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug("onClick intercepted");
	}
}
