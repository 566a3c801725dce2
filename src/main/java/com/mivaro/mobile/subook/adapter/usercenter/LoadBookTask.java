/*
 * Fetches one book's details by order id in the background, behind a loading dialog that cannot be
 * cancelled. It then adds the book to the shelf as an online trial book and opens it in
 * PageActivity. onPreExecute must run before onPostExecute because the dialog it creates is
 * dismissed there, and AsyncTask.execute keeps that order.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

final class LoadBookTask extends AsyncTask {

	private LoadingDialog loadingDialog;

	final PaidAdapter owner;

	LoadBookTask(PaidAdapter paidadapter) {
		owner = paidadapter;
	}

	/**
	 * Only the first order is read. Parse and JSON errors are swallowed and yield null.
	 */
	private static ApiResponse requestBook(OrderInfo[] orders) {
		ApiResponse response = null;
		try {
			response = SNApplication.getConfig()
					.getBookInfo(orders[0].getBookId().longValue());
		} catch (ParseException e) {
		} catch (JSONException e) {
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestBook((OrderInfo[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);
		// The dialog is dismissed before any outcome is checked, so it closes on success, failure
		// and null alike. dismissAllowingStateLoss avoids an exception if the fragment state was
		// already saved.
		this.loadingDialog.dismissAllowingStateLoss();

		if ((response != null) && (response.getResult() == 0)) {
			// On result 0, the payload is cast to a ShelfBook.
			ShelfBook shelfbook = (ShelfBook) response.getPayload();
			shelfbook.setReadType(ReadType.ONLINE.code);
			shelfbook.setActionFlag(ActionFlag.TRIAL.code);
			BookshelfManager bookshelfManager = (BookshelfManager) SNApplication
					.getInstance().getManager("bookshelf");
			bookshelfManager.addBook(shelfbook, false);

			Intent intent = new Intent(this.owner.fragment.getActivity(), PageActivity.class);
      intent.putExtra("subook", shelfbook);
      this.owner.fragment.startActivity(intent);
		} else if (response != null) {
			ToastUtil.showToastText(response.getMessage());
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		Bundle args = new Bundle();
		LoadingDialog.setMessage(args, owner.fragment.getResources().getString(R.string.loading));
		// The dialog cannot be cancelled, so the user cannot dismiss it while the request runs.
		LoadingDialog.setCancelableArg(args, false);

		loadingDialog = LoadingDialog.newInstance(args);
		loadingDialog.show(owner.fragment.getChildFragmentManager(), "LoadingDialog");
	}

}
