/*
 * Click handler that hides the soft keyboard before running the activity's back press.
 * BaseActivity installs it when no custom back listener is given.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;

final class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		KeyboardUtil.hideKeyboard(activity);
		activity.onBackPressed();
	}
}
