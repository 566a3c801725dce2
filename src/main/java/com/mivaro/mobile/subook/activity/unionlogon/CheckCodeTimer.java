/*
 * Drives the resend button of the verification-code step through a 60-second countdown that ticks
 * each second, disabling it with a remaining-seconds label and restoring it when time runs out.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.os.CountDownTimer;

import com.mivaro.mobile.subook.R;

final class CheckCodeTimer extends CountDownTimer {
	
	final UnionLogonBindPhoneActivity2 activity;
	
	public CheckCodeTimer(final UnionLogonBindPhoneActivity2 activity) {
		super(60 * 1000L, 1000L);
		this.activity = activity;
	}
	
	@Override
	public final void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.pub_color_four));
		activity.getCodeButton.setText(activity.getResources()
				.getString(R.string.reget_checkcode));
	}
	
	@Override
	public final void onTick(final long seconds) {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.pub_color_ten));
		// The argument is remaining milliseconds, so 59000 shows as "59" followed by the seconds
		// string, and 58999 shows "58".
		activity.getCodeButton.setText(seconds / 1000 +
				activity.getResources().getString(R.string.second));
	}
}
