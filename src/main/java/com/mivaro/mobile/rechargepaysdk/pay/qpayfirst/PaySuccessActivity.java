/*
 * Hosts PaySuccessFragment with the intent's extras and, on back, ends the payment as a success.
 * finishWithSuccess first calls cancelContract with the "payOrderId" extra when present, then
 * reports PayStatus.SUCCESS through PayNavigator. onDestroy cancels that request.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.PayCardApi;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		arguments = getIntent().getExtras();
		payOrderRequest = new PayCardApi();

		setBackListener(new PaySuccessBackListener(this));
		PaySuccessFragment f = new PaySuccessFragment();
		f.setArguments(arguments);
		showFragment(f);
	}

	@Override
	public void onBackPressed() {
		finishWithSuccess();
	}

	final void finishWithSuccess() {
		// The activity needs extras; without them arguments is null and this check throws.
		if (arguments.containsKey("payOrderId")) {
			String cardId = arguments
					.getString("payOrderId");
			payOrderRequest.cancelContract(cardId);
		}
		PayNavigator.finishPayment(PayStatus.SUCCESS);
	}

	@Override
	protected void onDestroy() {
		if (this.payOrderRequest != null) {
			// Cancels anything still pending for the cancelContract request before the activity
			// goes away.
			RequestController.getInstance().cancelRequests(payOrderRequest);
		}
		super.onDestroy();
	}

	private Bundle arguments;
	private PayCardApi payOrderRequest;
}
