/*
 * Acts on the exit confirmation dialog of the password step: a true answer closes the activity,
 * while false leaves it open so the user can continue.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class BindPhoneExitDialogListener implements OnBooleanResultListener {
	
	final UnionLogonBindPhoneActivity2 activity;
	
	BindPhoneExitDialogListener(final UnionLogonBindPhoneActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(final boolean result) {
		if (result) {
			activity.finish();
		}
	}
}
