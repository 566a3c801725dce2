/*
 * Activity that registers as a click listener but ignores every click.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

import com.mivaro.mobile.subook.BaseActivity;

public class VoiceSettingTimerActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
