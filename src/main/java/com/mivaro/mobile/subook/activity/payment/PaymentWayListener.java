/*
 * When the user picks a payment method, updates SNNewPaymentActivity's method label, its shown
 * real price and its payType.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.dialog.PaymentWaySelectListener;

/**
 * 支付方式选择监听类
 * 
 */
final class PaymentWayListener implements PaymentWaySelectListener {

	private final SNNewPaymentActivity the;

	PaymentWayListener(SNNewPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onPayTypeConfirm(String position) {
		// "1" shows the order's own price, while "2" shows a price of 0.00.
		if ("1".equals(position)) {
			the.paymentView.setText(the.getResources().getString(R.string.ebuy_pay));
			the.realPriceView.setText(the.getResources().getString(R.string.bookstore_bookdetails_money_string, the.orderInfo.getOrderPrice()));
			the.payType = "1";
		} else if ("2".equals(position)) {
			the.paymentView.setText(the.getResources().getString(R.string.point_pay));
			the.realPriceView.setText(the.getResources().getString(R.string.bookstore_bookdetails_money_string, "0.00"));
			// For any other position the views and payType keep their earlier values.
			the.payType = "2";
		}
	}
}
