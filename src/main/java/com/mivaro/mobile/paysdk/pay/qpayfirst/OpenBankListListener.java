/*
 * Click handler that closes the dialog, clears the entered card details and opens BankListActivity
 * with the add-card fragment's arguments as extras, so the bank list receives the same order data.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

final class OpenBankListListener implements View.OnClickListener {
	final QPayAddCardFragment fragment;

	OpenBankListListener(QPayAddCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		QPayAddCardFragment.clearCardInfo(this.fragment);
		Intent intent = new Intent(fragment.getActivity(), BankListActivity.class);
		intent.putExtras(this.fragment.arguments);
		fragment.startActivity(intent);
	}
}
