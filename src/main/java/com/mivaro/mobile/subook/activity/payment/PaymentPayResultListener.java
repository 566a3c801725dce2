/*
 * Handles the cashier result for SNPaymentActivity. On success it records the order in statistics,
 * sets result code 100, records the purchased chapters and finishes. Failure or cancel only
 * toasts.
 */
package com.mivaro.mobile.subook.activity.payment;

import com.mivaro.mobile.paysdk.pay.CashierCallback;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * 支付结果回调监听类
 * 
 */
final class PaymentPayResultListener implements CashierCallback {

	private final SNPaymentActivity the;

	PaymentPayResultListener(SNPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onResult(int statusCode) {
		// The code is looked up in PaymentResultIndexMap at statusCode minus one, so statusCode
		// must be at least 1. Codes with no mapped branch do nothing.
		switch (PaymentResultIndexMap.indexes[statusCode - 1]) {
		case 1:
			StatisticsProcessor.setOrder(String.valueOf(the.orderInfo.getOrderId()), "");
			the.setResult(100);
			the.recordPurchasedChapters();
			the.finish();
			break;
		case 2:
			ToastUtil.showToastText(the.getString(R.string.pay_fail));
			break;
		case 3:
			ToastUtil.showToastText(the.getString(R.string.pay_cancel));
			break;
		}
	}
}
