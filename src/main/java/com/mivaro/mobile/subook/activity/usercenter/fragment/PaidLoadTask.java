/*
 * Loads one page of orders of type "1" for the current user in the background and appends it to
 * PaidFragment's adapter. onPreExecute shows the list helper's loading view, doInBackground
 * requests the page at listHelper's current index and size, and onPostExecute hides the loading
 * view and appends items or reports the error. A failure on page index 1 finishes the hosting
 * activity, while a failure on a later page only shows a toast.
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

final class PaidLoadTask extends AsyncTask<Void, Void, ApiResponse> {
	/**
	 * paidFragment
	 */
	final PaidFragment paidFragment;

	/**
	 * @param paidFragment
	 *            PaidFragment
	 */
	PaidLoadTask(PaidFragment paidFragment) {
		this.paidFragment = paidFragment;
	}

	/**
	 * 加载购买订单
	 * 
	 * @return ApiResponse
	 */
	private ApiResponse loadPaidOrders() {
		UserManager userManager = (UserManager) SNApplication.getInstance()
				.getManager("user");
		ApiResponse orderList = null;
		try {
			// A JSONException leaves the result null, which onPostExecute reports as a network
			// error.
			orderList = SNApplication.getConfig().getBoughtOrders(userManager.getUserId(), "1",
					paidFragment.listHelper.getPageIndex(),
					paidFragment.listHelper.getPageSize());
		} catch (JSONException e) {
		}
		return orderList;
	}

	@Override
	protected final ApiResponse doInBackground(Void... params) {
		return loadPaidOrders();
	}

	/**
	 * onPostExecute
	 */
	protected final void onPostExecute(ApiResponse apiResponse) {
		super.onPostExecute(apiResponse);
		paidFragment.listHelper.hideLoading();
		// Result 0 is success; the page and its items are used directly.
		if (apiResponse != null
				&& apiResponse.getResult() == 0) {
			ProductPage page = (ProductPage) apiResponse.getPayload();
			List<OrderInfo> orderList = page.getItems();
			// The response's page size is passed as the total count before onPageLoaded receives
			// the item count.
			paidFragment.listHelper.setTotalCount(page.getPageSize());
			paidFragment.listHelper.onPageLoaded(orderList.size());
			paidFragment.adapter.addAll(orderList);
			paidFragment.adapter.notifyDataSetChanged();
		} else if (apiResponse != null
				&& ((ApiResponse) apiResponse) != null) {
			ToastUtil.showToastText(((ApiResponse) apiResponse).getMessage());
			// Result 409 opens LoginActivity after the message toast.
			if (((ApiResponse) apiResponse).getResult() == 409) {
				Intent intent = new Intent(paidFragment.getActivity(),
						LoginActivity.class);
				paidFragment.startActivity(intent);
			}
			// Only a failure on page index 1 closes the screen, and only while the fragment is
			// attached.
			if (paidFragment.listHelper.getPageIndex() == 1 && paidFragment.getActivity() != null) {
				paidFragment.getActivity().finish();
			}
		} else {
			ToastUtil.showToastRes(R.string.networkerror);
			if (paidFragment.listHelper.getPageIndex() == 1 && paidFragment.getActivity() != null) {
				paidFragment.getActivity().finish();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		paidFragment.listHelper.showLoading();
	}

}
