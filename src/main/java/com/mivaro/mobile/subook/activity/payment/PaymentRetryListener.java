/*
 * Dialog action callback that ends the payment flow by calling SNNewPaymentActivity.finishPayment
 * with the held activity.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.utils.dialog.DialogCallback;

/**
 * 对话框回调
 * 
 */
final class PaymentRetryListener implements DialogCallback {

	private final SNNewPaymentActivity the;

	PaymentRetryListener(SNNewPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onAction() {
		SNNewPaymentActivity.finishPayment(the);
	}
}
