/*
 * Loads a purchase order in the background for SNNewPaymentActivity and fills the activity's
 * screen with it. doInBackground asks the app config for either a chapter purchase or a whole-book
 * purchase, depending on the activity's enterType flag. onPostExecute runs on the UI thread and
 * stores the returned OrderDetail in the activity's orderInfo. It then reveals the content and
 * confirm layouts and logs a statistics event. On failure it replaces the loading layout with an
 * error view, a login view or a network view.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.order.OrderDetail;
import com.mivaro.statistics.StatisticsProcessor;

import org.json.JSONException;

/**
 * 订单加载Task
 * 
 */
final class NewOrderLoadTask extends AsyncTask {

	private final SNNewPaymentActivity the;

	NewOrderLoadTask(SNNewPaymentActivity the) {
		this.the = the;
	}

	/**
	 * 订单加载
	 * 
	 * @param packed
	 *            订单加载参数
	 */
	private ApiResponse loadNewOrder(String... packed) {
		ApiResponse result = null;
		try {
			// When enterType is true, packed[0] and packed[1] are both read. When it is false,
			// only packed[0] is read. Callers must pass an array of the matching length.
			if (the.enterType) {
				result = SNApplication.getConfig().buyChapters2(packed[0], packed[1]);
			} else {
				result = SNApplication.getConfig().buyBook(packed[0]);
			}
		} catch (JSONException ex) {
			// A JSONException leaves result null, and onPostExecute then shows the network error.
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] packed) {
		// This cast only works when execute was given a real String[], because the varargs array
		// is passed through unchanged.
		return loadNewOrder((String[]) packed);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse apiResponse = (ApiResponse) result;

		// All UI work is skipped once the activity is destroyed, because the task can outlive it.
		if (!the.isDestroyed()) {
			// 请求结果存在
			if (apiResponse != null) {
				// 请求成功
				if (apiResponse.getResult() == 0) {
					the.loadingLayout.setVisibility(View.GONE);
					the.confirmLayout.setVisibility(View.VISIBLE);
					the.contentLayout.setVisibility(View.VISIBLE);

					the.orderInfo = (OrderDetail) apiResponse.getPayload();
					SNNewPaymentActivity.showOrderInfo(the);

					// The values are joined with "$@$" in the same order as the key list.
					// orderType is "2" for chapters and "1" for a book. payResult is always 1
					// here, because this branch only runs when the result is 0.
					StatisticsProcessor.setCustomEvent("info_payorder",
							"payTime$@$orderNumber$@$orderType$@$bookId$@$chapterList$@$payResult", System.currentTimeMillis() + "$@$" + the.orderInfo.getOrderId() + "$@$"
									+ (the.enterType ? "2" : "1") + "$@$" + the.bookId + "$@$" + the.chapterList + "$@$" + ((apiResponse.getResult() == 0) ? 1 : 2));
				} else {
					String errorCode = apiResponse.getErrorCode();
					// 请求出错
					if (!errorCode.equals("common.2.userNotLoggedIn") && !errorCode.equals("common.2.userMultiLoggedIn")) {
						the.showErrorText(the.loadingLayout, the, apiResponse.getMessage());
					} else {
						// 应该登录
						the.showNeedLogin(the.loadingLayout, the, apiResponse.getMessage());
					}
				}
			} else {
				// 请求失败
				the.showNetworkError(the.loadingLayout, the);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
