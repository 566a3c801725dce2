/*
 * Submits a point payment for an order id in the background, while a loading dialog covers
 * SNNewPaymentActivity. onPreExecute shows the dialog, and doInBackground calls the config's
 * pointBuy with packed[0]. onPostExecute dismisses the dialog, then calls showPaySuccess, toasts
 * the server message, or asks the user to log in.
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
 * 订单支付TASK
 * 
 */
final class PayOrderQueryTask extends AsyncTask {

	/**
	 * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
	 */
	private LoadingDialog loadingDialog;

	private final SNNewPaymentActivity the;

	PayOrderQueryTask(SNNewPaymentActivity the) {
		this.the = the;
	}

	/**
	 * 查询订单
	 * 
	 * @param packed
	 *            packed[0]为订单Id
	 */
	private ApiResponse queryOrder(String... packed) {
		ApiResponse result = null;
		try {
			result = the.app.getConfig().pointBuy(packed[0]);
		} catch (JSONException ex) {
			// A JSONException yields null, which is reported as a network error toast.
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] packed) {
		return queryOrder((String[]) packed);
	}

	@Override
	protected final void onPostExecute(Object payResults) {

		// 获取的信息
		ApiResponse apiResponse = (ApiResponse) payResults;
		super.onPostExecute(apiResponse);
		// Once the activity is destroyed nothing is touched, including the dialog.
		if (!the.isDestroyed()) {

			if (loadingDialog != null) {
				// dismissAllowingStateLoss still dismisses after the activity state has been
				// saved, where a plain dismiss would throw.
				loadingDialog.dismissAllowingStateLoss();
			}

			// 请求结果存在
			if (apiResponse != null) {
				// 请求成功
				if (apiResponse.getResult() == 0) {
					the.showPaySuccess();
				} else {
					String errorCode = apiResponse.getErrorCode();
					// Only the not-logged-in and multi-login codes open the login prompt; every
					// other error code becomes a toast.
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
		loadingDialog.show(the.getSupportFragmentManager(), "LoadingDialog");
	}
}
