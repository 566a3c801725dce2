/*
 * Creates a recharge order for the amount in packed[0] and renders it on SNPointPaymentActivity.
 * doInBackground calls the config's rechargeBuy. On success, onPostExecute stores the
 * OrderPayResult in the activity and swaps the loading layout for the order view. It then builds
 * three coloured lines (order id, product name and price) with foreground spans, and hides the
 * UnionPay option when the order does not allow it. Errors replace the loading layout with an
 * error view, a login view or a network view.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.order.OrderPayResult;

import org.json.JSONException;

/**
 * 易付币订单加载Task
 * 
 */
final class PointOrderLoadTask extends AsyncTask {

	private final SNPointPaymentActivity the;

	PointOrderLoadTask(SNPointPaymentActivity the) {
		this.the = the;
	}

	/**
	 * Static because it reads no activity state. A JSONException returns null, which is shown as a
	 * network error.
	 */
	private static ApiResponse loadOrder(String... packed) {
		ApiResponse result = null;
		try {
			result = SNApplication.getConfig().rechargeBuy(packed[0]);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] packed) {
		return loadOrder((String[]) packed);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse apiResponse = (ApiResponse) result;
		// Nothing is drawn once the activity has been destroyed.
		if (!the.isDestroyed()) {
			// 请求结果存在
			if (apiResponse != null) {
				// 请求成功
				if (apiResponse.getResult() == 0) {
					the.loadingLayout.setVisibility(View.GONE);
					// 显示订单信息
					the.pointPaymentView.setVisibility(View.VISIBLE);
					the.orderInfo = (OrderPayResult) apiResponse.getPayload();

					// 订单号的信息
					StringBuffer orderIdStr = new StringBuffer(100);
					orderIdStr.append(the.getResources().getString(R.string.order_hint));
					orderIdStr.append(the.orderInfo.getOrderId());

					// 订单号的颜色处理
					SpannableStringBuilder orderIdSSB = new SpannableStringBuilder(orderIdStr.toString());
					// Characters 0 to 4 get the secondary colour and the rest get black, so the
					// order_hint text is expected to be 4 characters long. For example, a
					// 4-character hint plus id 12345 is 9 characters long, coloured 0–4 and 4–9.
					orderIdSSB.setSpan(new ForegroundColorSpan(the.secondaryTextColor), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					orderIdSSB.setSpan(new ForegroundColorSpan(the.blackColor), 4, orderIdStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// 订单号
					the.orderIdText.setText(orderIdSSB);

					// 商品信息
					String productNameStr = the.getResources().getString(R.string.product_name, the.orderInfo.getPaidPointAmount());
					SpannableStringBuilder productNameSSB = new SpannableStringBuilder(productNameStr);
					// The product line is split the same way at index 5. It is built from the
					// product_name format filled with the paid point amount.
					productNameSSB.setSpan(new ForegroundColorSpan(the.secondaryTextColor), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					productNameSSB.setSpan(new ForegroundColorSpan(the.blackColor), 5, productNameStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// 商品名称
					the.productNameText.setText(productNameSSB);

					// 价格
					StringBuffer moneyHintStr = new StringBuffer(100);
					moneyHintStr.append(the.getResources().getString(R.string.payment_money));
					moneyHintStr.append(the.orderInfo.getOrderPrice());
					moneyHintStr.append(the.getResources().getString(R.string.yuan));

					// 订单价格的颜色处理
					SpannableStringBuilder moneyHintSSB = new SpannableStringBuilder(moneyHintStr.toString());
					// The price line gets three spans: 0–5 for the payment_money prefix, then the
					// price in the title colour, then the yuan suffix in black. For a price "9.90"
					// of length 4, the spans are 0–5, 5–9, and 9 to the end.
					int orderPriceLength = the.orderInfo.getOrderPrice().length();
					moneyHintSSB.setSpan(new ForegroundColorSpan(the.secondaryTextColor), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					moneyHintSSB.setSpan(new ForegroundColorSpan(the.titleTextColor), 5, 5 + orderPriceLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					moneyHintSSB.setSpan(new ForegroundColorSpan(the.blackColor), 5 + orderPriceLength, moneyHintStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// 订单价格
					the.orderPriceText.setText(moneyHintSSB);

					// A false value hides the UnionPay layout; a true value leaves it as it is.
					boolean isUnionPaySupported = the.orderInfo.isUnionPaySupported();
					// 不支持银联
					if (!isUnionPaySupported) {
						the.unionPayLayout.setVisibility(View.GONE);
					}
				} else {
					String errorCode = apiResponse.getErrorCode();
					// 请求错误
					if (!errorCode.equals("common.2.userNotLoggedIn") && !errorCode.equals("common.2.userMultiLoggedIn")) {
						// The two login error codes go to the login view; any other code shows the
						// server message.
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
