/*
 * Click handler that closes the dialog shown through CustomDialog's static dismissDialog and
 * leaves the add-card screen as it is.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {
	final QPayAddCardFragment fragment;

	DismissDialogListener(QPayAddCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
	}
}
