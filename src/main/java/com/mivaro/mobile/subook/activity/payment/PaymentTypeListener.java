/*
 * Starts the task that matches the chosen pay type for the current order. "3" runs
 * PaymentSubmitTask with the order id and diamondAmount. "2" runs PayOrderQueryTask with the order
 * id. Any other value does nothing.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.utils.dialog.PaymentTypeSelectListener;

/**
 * 支付选择监听器
 * 
 */
final class PaymentTypeListener implements PaymentTypeSelectListener {

	private final SNNewPaymentActivity the;

	PaymentTypeListener(SNNewPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onConfirm(String selectType) {
		if ("3".equals(selectType)) {
			// 调用接口进行支付
			PaymentSubmitTask paymentSubmitTask = new PaymentSubmitTask(the);
			// orderInfo must already be loaded before this runs.
			paymentSubmitTask.execute(new String[] { String.valueOf(the.orderInfo.getOrderId()), String.valueOf(the.diamondAmount) });
		} else if ("2".equals(selectType)) {
			PayOrderQueryTask payOrderQueryTask = new PayOrderQueryTask(the);
			payOrderQueryTask.execute(new String[] { String.valueOf(the.orderInfo.getOrderId()) });
		}
	}
}
