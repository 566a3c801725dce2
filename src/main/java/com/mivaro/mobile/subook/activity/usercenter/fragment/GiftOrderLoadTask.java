/*
 * Loads one page of orders of type "4" for the current user in the background and appends it to
 * GiftOrderFragment's adapter. onPreExecute shows the list helper's loading view, doInBackground
 * requests the page at listHelper's current index and size, and onPostExecute hides the loading
 * view and then appends the items or reports the failure. A failure on page index 1 also finishes
 * the hosting activity, while a failure on a later page only shows a toast.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.paging.ProductPage;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;

/**
 * load task for the fragment GiftOrderFragment
 */
final class GiftOrderLoadTask extends AsyncTask<Void, Void, ApiResponse> {
	/**
	 * giftOrderFragment
	 */
	final GiftOrderFragment giftOrderFragment;

	/**
	 * @param giftOrderFragment
	 *            GiftOrderFragment
	 */
	GiftOrderLoadTask(GiftOrderFragment giftOrderFragment) {
		this.giftOrderFragment = giftOrderFragment;
	}

	/**
	 * 加载购买订单
	 * 
	 * @return ApiResponse
	 */
	private ApiResponse loadOrders() {
		UserManager userManager = (UserManager) SNApplication.getInstance()
				.getManager("user");
		ApiResponse orderList = null;
		try {
			// A JSONException leaves orderList null, which onPostExecute treats as a network
			// error.
			orderList = SNApplication.getConfig().getBoughtOrders(userManager.getUserId(), "4",
					giftOrderFragment.listHelper.getPageIndex(),
					giftOrderFragment.listHelper.getPageSize());
		} catch (JSONException e) {

		}
		return orderList;
	}

	@Override
	protected final ApiResponse doInBackground(Void... params) {
		return loadOrders();
	}

	/**
	 * onPostExecute
	 */
	protected final void onPostExecute(ApiResponse apiResponse) {
		super.onPostExecute(apiResponse);
		giftOrderFragment.listHelper.hideLoading();
		// Result 0 means success; any other non-null response is shown as the server's message.
		if (apiResponse != null
				&& apiResponse.getResult() == 0) {
			ProductPage page = (ProductPage) apiResponse.getPayload();
			// A null page or item list returns without change, with the loading view already
			// hidden.
			if (page == null) {
				return;
			}
			List<OrderInfo> orderList = page.getItems();
			if (orderList == null) {
				return;
			}
			// The response's page size is passed as the total count, before onPageLoaded receives
			// this page's item count.
			giftOrderFragment.listHelper.setTotalCount(page.getPageSize());
			giftOrderFragment.listHelper.onPageLoaded(orderList.size());
			giftOrderFragment.adapter.addAll(orderList);
			giftOrderFragment.adapter.notifyDataSetChanged();
		} else if (apiResponse != null
				&& ((ApiResponse) apiResponse) != null) {
			ToastUtil.showToastText(((ApiResponse) apiResponse).getMessage());
			// Result 409 opens LoginActivity after the message toast.
			if (((ApiResponse) apiResponse).getResult() == 409) {
				Intent intent = new Intent(giftOrderFragment.getActivity(),
						LoginActivity.class);
				giftOrderFragment.startActivity(intent);
			}
			// Only a failure on page index 1 closes the screen; the getActivity() check skips a
			// detached fragment.
			if (giftOrderFragment.listHelper.getPageIndex() == 1 && giftOrderFragment.getActivity() != null) {
				giftOrderFragment.getActivity().finish();
			}
		} else {
			// A null response shows the generic network error, with the same page-1 close rule.
			ToastUtil.showToastRes(R.string.networkerror);
			if (giftOrderFragment.listHelper.getPageIndex() == 1 && giftOrderFragment.getActivity() != null) {
				giftOrderFragment.getActivity().finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		giftOrderFragment.listHelper.showLoading();
	}

}
