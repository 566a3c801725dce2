/*
 * Hosts SdkSMSFragment, built from the launch extras, and answers the system back key with an exit
 * confirmation dialog. showExitDialog fills the dialog text from string resources and registers
 * separate left and right click listeners bound to this activity. The header back button gets its
 * own listener, set in onCreate.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

public class SMSCheckActivity extends BaseActivity {

	final void showExitDialog() {
		Bundle extras = new Bundle();
		extras.putString("content", ResourceUtils.getString(StringRes.exitConfirmContent));
		extras.putString("leftTxt", ResourceUtils.getString(StringRes.dialogLeftText));
		extras.putString("rightTxt", ResourceUtils.getString(StringRes.dialogRightText));
		CustomDialog.setLeftButtonText(extras, ResourceUtils.getString(StringRes.dialogLeftText));
		CustomDialog.setRightButtonText(extras, ResourceUtils.getString(StringRes.dialogRightText));
		// Listeners are registered through static CustomDialog methods, so they must be set before
		// showDialog is called.
		CustomDialog.setLeftClickListener(new SmsCheckDismissClickListener(this));
		CustomDialog.setRightClickListener(new SmsCheckAbortClickListener(this));
		CustomDialog.showDialog(getSupportFragmentManager(), extras);
	}

	@Override
	public void onBackPressed() {
		// Back never finishes directly; the dialog's listeners decide what happens next.
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkSMSFragment frg = new SdkSMSFragment();
		frg.setArguments(getIntent().getExtras());
		// No tag and no back stack entry, so this fragment is the fixed content of the screen.
		replaceFragment(frg, null, false);
		setBackButtonListener(new SmsCheckBackClickListener(this));
	}
}
