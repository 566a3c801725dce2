/*
 * Keeps the code-filled flag of the bind-phone step in line with the code field, re-checking the
 * submit button after each edit so it opens only when code and password both hold text.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Attached to the code field; sets codeFilled.
 */
final class CheckCodeWatcher implements TextWatcher {
	
	final UnionLogonBindPhoneActivity2 activity;
	
	CheckCodeWatcher(final UnionLogonBindPhoneActivity2 activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// Any non-empty text counts; length is checked only when submit is pressed.
		if (!TextUtils.isEmpty(s.toString())) {
			activity.codeFilled = true;
		} else {
			activity.codeFilled = false;
		}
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
