/*
 * Tracks whether the bind-phone password field holds text and asks the activity to re-evaluate its
 * submit button after every edit.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Attached to the password field; sets pwdFilled.
 */
final class BindPwdWatcher implements TextWatcher {
	
	final UnionLogonBindPhoneActivity2 activity;
	
	BindPwdWatcher(final UnionLogonBindPhoneActivity2 activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// Whitespace counts as filled here; only an empty string clears the flag.
		if (!TextUtils.isEmpty(
						s.toString())) {
			activity.pwdFilled = true;
		} else {
			activity.pwdFilled = false;
		}
		// Runs after the flag is updated, since updateSubmitState reads both flags.
		activity.updateSubmitState();
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s,
					final int start, final int count,
					final int after) {
	}
	
	@Override
	public final void onTextChanged(final CharSequence s,
									final int start, final int before,
									final int count) {
	}
}
