/*
 * Pays an order in the background while a loading dialog is shown over SNNewPaymentActivity.
 * doInBackground passes packed[0] as the order id and packed[1] as the amount to exchangePay.
 * onPostExecute dismisses the dialog and calls showPaySuccess when the result is 0. For other
 * results it toasts the server message, or asks for login on the two login error codes.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import org.json.JSONException;

/**
 * 支付Task
 * 
 */
final class PaymentSubmitTask extends AsyncTask {

	private LoadingDialog loadingDialog;

	private final SNNewPaymentActivity the;

	PaymentSubmitTask(SNNewPaymentActivity the) {
		this.the = the;
	}

	/**
	 * 支付
	 * 
	 * @param packed
	 *            packed[0] 为订单ID packed[1] 为支付数量
	 */
	private ApiResponse submitPayment(String... packed) {
		ApiResponse result = null;
		try {
			// Both array entries are needed; a one-element array throws
			// ArrayIndexOutOfBoundsException on the worker thread.
			result = the.app.getConfig().exchangePay(packed[0], packed[1]);
		} catch (JSONException ex) {
			// A JSONException leaves result null, which ends in the network error toast.
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] packed) {
		return submitPayment((String[]) packed);
	}

	@Override
	protected final void onPostExecute(Object payment) {
		ApiResponse apiResponse = (ApiResponse) payment;
		super.onPostExecute(apiResponse);
		// Once the activity is destroyed, neither the dialog nor the views are touched.
		if (!the.isDestroyed()) {
			// 加载BAR
			if (loadingDialog != null) {
				// dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
				// state has been saved.
				loadingDialog.dismissAllowingStateLoss();
			}
			// 请求结果存在
			if (apiResponse != null) {
				// 请求成功
				if (apiResponse.getResult() == 0) {
					the.showPaySuccess();
				} else {
					String errorCode = apiResponse.getErrorCode();
					// 请求错误
					if (!errorCode.equals("common.2.userNotLoggedIn") && !errorCode.equals("common.2.userMultiLoggedIn")) {
						ToastUtil.showToastText(apiResponse.getMessage());
					} else {
						// 应该登录
						the.showNeedLogin(the.loadingLayout, the, apiResponse.getMessage());
					}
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
		// The dialog is shown through the activity's support fragment manager under the tag
		// "LoadingDialog".
		loadingDialog.show(the.getSupportFragmentManager(), "LoadingDialog");
	}
}
