/*
 * Click listener that finishes the activity held by BankListFragment, closing the whole screen.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

final class BankListCloseListener implements View.OnClickListener {

	final BankListFragment fragment;

	BankListCloseListener(BankListFragment fragmentParam) {
		fragment = fragmentParam;
	}

	@Override
	public final void onClick(View v) {
		fragment.activity.finish();
	}
}
