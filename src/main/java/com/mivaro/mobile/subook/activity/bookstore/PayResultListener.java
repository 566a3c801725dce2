/*
 * Callback for the cashier payment flow. On success it sets result code 100 and closes the
 * activity. On failure or cancel it shows a toast and leaves the screen open.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.paysdk.pay.CashierCallback;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class PayResultListener implements CashierCallback {

	final InnerLinkActivity activity;
	
	PayResultListener(InnerLinkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int result) {
		// Any other result value is ignored.
		switch (result) {
		case CashierStep.SUCCESS:
			activity.setResult(100);
			activity.finish();
			break;
		case CashierStep.FAILURE:
			ToastUtil.showToastText(activity.getString(R.string.pay_fail));
			break;
		case CashierStep.CANCEL:
			ToastUtil.showToastText(activity.getString(R.string.pay_cancel));
			break;
		}
	}
}
