/*
 * Fetches a UnionPay transaction number for an order id in the background and hands it to
 * UPPayAssistEx.startPay. The payment result then comes back through
 * SNPointPaymentActivity.onActivityResult. A loading dialog covers the wait. Errors toast the
 * server message or a network error.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付订单获取TASK
 * 
 */
final class UnionPayOrderTask extends AsyncTask {

	private LoadingDialog loadingDialog;

	private final SNPointPaymentActivity the;

	UnionPayOrderTask(SNPointPaymentActivity the) {
		this.the = the;
	}

	@Override
	protected final Object doInBackground(Object[] packed) {
		// 查询银联支付订单
		return the.app.getConfig().getUppaySerialNum(((String[]) packed)[0], true);
	}

	@Override
	protected final void onPostExecute(Object payResults) {
		// 获取银联支付订单
		ApiResponse apiResponse = (ApiResponse) payResults;
		super.onPostExecute(apiResponse);
		// Once the activity is destroyed, neither the dialog nor the payment is touched.
		if (!the.isDestroyed()) {
			// 加载BAR
			if (loadingDialog != null) {
				loadingDialog.dismissAllowingStateLoss();
			}
			// 请求结果存在
			if (apiResponse != null) {
				// 请求成功
				if (apiResponse.getResult() == 0) {
					// The payload is cast to String, so a successful response must carry the
					// transaction number as a String.
					String tn = (String) apiResponse.getPayload();
					// EnvConfig.unionPayMode sets the mode for the UnionPay call; the two middle
					// arguments are passed as null.
					UPPayAssistEx.startPay(the, null, null, tn, EnvConfig.unionPayMode);
				} else {
					// Login error codes get no special handling here; every failure is shown as a
					// toast.
					ToastUtil.showToastText(apiResponse.getMessage());
				}
			} else {
				ToastUtil.showToastRes(R.string.networkerror);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 加载BAR
		loadingDialog = LoadingDialog.newInstance(new Bundle());
		loadingDialog.show(the.getSupportFragmentManager(), "LoadingDialog");
	}
}
