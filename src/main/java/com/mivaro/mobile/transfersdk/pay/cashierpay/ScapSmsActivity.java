/*
 * Hosts ScapSmsFragment, built from the launch extras, and replaces the default back key behavior
 * with an exit confirmation dialog. The header back button is wired in onCreate to its own
 * listener bound to this activity.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

public class ScapSmsActivity extends BaseActivity {

	/**
	 * Same confirmation dialog as the other exit prompts: texts come from string resources, and
	 * the left and right listeners are bound to this activity.
	 */
	final void showExitDialog() {
		Bundle extras = new Bundle();
		extras.putString("content", ResourceUtils.getString(StringRes.exitConfirmContent));
		extras.putString("leftTxt", ResourceUtils.getString(StringRes.dialogLeftText));
		extras.putString("rightTxt", ResourceUtils.getString(StringRes.dialogRightText));
		CustomDialog.setLeftButtonText(extras, ResourceUtils.getString(StringRes.dialogLeftText));
		CustomDialog.setRightButtonText(extras, ResourceUtils.getString(StringRes.dialogRightText));
		// Both listeners are set statically on CustomDialog before showDialog, which shows the
		// dialog with the support fragment manager.
		CustomDialog.setLeftClickListener(new ScapSmsDismissClickListener(this));
		CustomDialog.setRightClickListener(new ScapSmsAbortClickListener(this));
		CustomDialog.showDialog(getSupportFragmentManager(), extras);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScapSmsFragment frg = new ScapSmsFragment();
		frg.setArguments(getIntent().getExtras());
		// The fragment has no tag and no back stack entry, so it stays as the screen's only
		// content.
		replaceFragment(frg, null, false);
		setBackButtonListener(new ScapSmsBackClickListener(this));
	}
}
