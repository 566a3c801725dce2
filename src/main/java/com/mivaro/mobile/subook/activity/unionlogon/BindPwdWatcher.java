package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Although named for the password, it is attached to the password field and sets codeFilled.
 */
final class BindPwdWatcher implements TextWatcher {
	
	final UnionLogonBindPhoneActivity2 activity;
	
	BindPwdWatcher(final UnionLogonBindPhoneActivity2 activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// Any non-empty text counts; the length rules are applied on submit.
		if (!TextUtils.isEmpty(
						s.toString())) {
			activity.codeFilled = true;
		} else {
			activity.codeFilled = false;
		}
		// Submit needs both codeFilled and pwdFilled.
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
