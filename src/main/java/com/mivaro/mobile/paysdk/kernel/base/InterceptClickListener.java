/*
 * Click listener that only logs a debug line. BaseFragment.setInterceptClick uses it so a view
 * consumes its clicks.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class InterceptClickListener implements View.OnClickListener {
	final BaseFragment fragment;

	InterceptClickListener(BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		EpaLog.logDebug("onClick intercepted");
	}
}
