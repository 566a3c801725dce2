/*
 * Hosts ScapInstallFragment with the launch extras as its arguments, and turns the system back key
 * into an exit confirmation dialog. showExitDialog builds that dialog from string resources and
 * attaches listeners bound to this activity to its left and right buttons. The header back button
 * gets a separate listener, set in onCreate.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

public class ScapInstallActivity extends BaseActivity {

	final void showExitDialog() {
		Bundle extras = new Bundle();
		extras.putString("content", ResourceUtils.getString(StringRes.exitConfirmContent));
		extras.putString("leftTxt", ResourceUtils.getString(StringRes.dialogLeftText));
		extras.putString("rightTxt", ResourceUtils.getString(StringRes.dialogRightText));
		CustomDialog.setLeftButtonText(extras, ResourceUtils.getString(StringRes.dialogLeftText));
		CustomDialog.setRightButtonText(extras, ResourceUtils.getString(StringRes.dialogRightText));
		// The listeners are static registrations on CustomDialog and have to be in place before
		// showDialog runs.
		CustomDialog.setLeftClickListener(new ScapInstallDismissClickListener(this));
		CustomDialog.setRightClickListener(new ScapInstallAbortClickListener(this));
		CustomDialog.showDialog(getSupportFragmentManager(), extras);
	}

	@Override
	public void onBackPressed() {
		// The back key only opens the confirmation; leaving is left to the dialog buttons.
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScapInstallFragment frg = new ScapInstallFragment();
		frg.setArguments(getIntent().getExtras());
		// Added without a tag or back stack entry, so back never pops this fragment.
		replaceFragment(frg, null, false);
		setBackButtonListener(new ScapInstallBackClickListener(this));
	}
}
