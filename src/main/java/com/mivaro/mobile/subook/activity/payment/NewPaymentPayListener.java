/*
 * Handles the cashier's payment result for SNNewPaymentActivity. On success it shows a toast,
 * records the order, sets result code 100, saves the purchase record and finishes the activity.
 * Failure and cancel only show a toast.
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
final class NewPaymentPayListener implements CashierCallback {

	private final SNNewPaymentActivity the;

	NewPaymentPayListener(SNNewPaymentActivity the) {
		this.the = the;
	}

	@Override
	public final void onResult(int statusCode) {
		// statusCode is 1-based: 0 or less throws ArrayIndexOutOfBoundsException. Codes that map
		// to 4, 5 or an unfilled 0 match no case and do nothing.
		switch (PointPayResultIndexMap.indexes[statusCode - 1]) {
		case 1:
			ToastUtil.showToastText(the.getString(R.string.pay_success));
			StatisticsProcessor.setOrder(String.valueOf(the.orderInfo.getOrderId()), "");
			the.setResult(100);
			the.savePurchaseRecord();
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
