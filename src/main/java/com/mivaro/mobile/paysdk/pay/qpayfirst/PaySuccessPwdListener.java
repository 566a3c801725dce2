/*
 * Click handler on the payment success screen that opens MobilePayPwdActivity with the fragment's
 * arguments bundle as extras. Nothing happens unless that bundle holds a non-empty uuid.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.password.MobilePayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.verify.PwdResetFlow;

/**
 * Opens the pay password page when a uuid is present
 */
final class PaySuccessPwdListener implements View.OnClickListener {
	final PaySuccessFragment fragment;

	PaySuccessPwdListener(PaySuccessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(fragment.arguments.getString("uuid"))) {
			new PwdResetFlow();
			Fragment hostFragment = this.fragment;
			Bundle bundle = this.fragment.arguments;
			Intent intent = new Intent(hostFragment.getActivity(), MobilePayPwdActivity.class);
			bundle.putString("payOrderId", bundle.getString("payOrderId"));
			bundle.putString("uuid", bundle.getString("uuid"));
			// putExtras copies the bundle's entries into the intent, so the started activity reads
			// payOrderId and uuid from its extras.
			intent.putExtras(bundle);
			hostFragment.startActivity(intent);
		}
	}
}
