/*
 * Default back-button action for BaseActivity: it hides the soft keyboard first, then runs the
 * activity's normal back handling.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;

final class BackButtonListener implements View.OnClickListener {

	final BaseActivity activity;

	BackButtonListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		KeyboardUtil.hideKeyboard(activity);
		activity.onBackPressed();
	}
}
