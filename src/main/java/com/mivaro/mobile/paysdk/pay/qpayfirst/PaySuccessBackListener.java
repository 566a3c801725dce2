/*
 * Click handler that hands back navigation on the payment success screen to
 * PaySuccessActivity.handleBack.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

/**
 * Handle the back
 * @see PaySuccessActivity#handleBack()
 */
final class PaySuccessBackListener implements View.OnClickListener {
	final PaySuccessActivity activity;

	PaySuccessBackListener(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handleBack();
	}
}
