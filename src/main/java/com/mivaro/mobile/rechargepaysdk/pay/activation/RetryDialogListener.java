/*
 * Click handler for the button of the response-code dialog raised by SetPasswordCallback: a click
 * closes the dialog and then ends the payment flow with a SUCCESS status.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class RetryDialogListener implements View.OnClickListener {

	final SetPasswordCallback callback;

	RetryDialogListener(SetPasswordCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayNavigator.finishPayment(PayStatus.SUCCESS);
	}
}
