/*
 * Loads one book's details by id off the UI thread and opens the result in the reader.
 * onPreExecute shows a loading dialog that cannot be cancelled, doInBackground asks the
 * application config for the book info, and onPostExecute closes the dialog and acts on the
 * response. On success the returned ShelfBook is marked with the ADD action and the ONLINE read
 * type and passed to PageActivity. A failed response shows its message, and a null response only
 * closes the dialog.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

final class BookFetchTask extends AsyncTask {
	private LoadingDialog loadingDialog;
	final StoreBookAdapter owner;

	private BookFetchTask(StoreBookAdapter adapter) {
		this.owner = adapter;
	}

	/**
	 * Package-visible entry point. The byte argument is ignored; it only selects this overload
	 * over the private constructor.
	 */
	BookFetchTask(StoreBookAdapter adapter, byte dummy) {
		this(adapter);
	}

	/**
	 * Only ids[0] is used. A ParseException or JSONException gives null, and onPostExecute then
	 * only closes the dialog.
	 */
	private static ApiResponse fetchBook(Long... ids) {
		try {
			return SNApplication.getConfig().getBookInfo(ids[0]
					.longValue());
		} catch (ParseException e) {
		} catch (JSONException e) {
		}
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return fetchBook((Long[]) params);
	}

	@SuppressWarnings("rawtypes")
	protected final void onPostExecute(Object object) {
		ApiResponse response = (ApiResponse) object;
		super.onPostExecute(response);
		// The dialog is dismissed before any branch, so every outcome closes it, including a null
		// response. Allowing state loss avoids an exception if the activity has already saved its
		// state.
		this.loadingDialog.dismissAllowingStateLoss();
		// Result code 0 means success, and the payload is then cast to a ShelfBook. A non-zero
		// result with a response shows the server's message.
		if ((response != null) && (response.getResult() == 0)) {
			ShelfBook shelfBook = (ShelfBook) response.getPayload();
			shelfBook.setActionFlag(ActionFlag.ADD.code);
			shelfBook.setReadType(ReadType.ONLINE.code);
			Intent intent = new Intent(this.owner.context,
					PageActivity.class);
			// The reader receives the book under the "subook" extra.
			intent.putExtra("subook", shelfBook);
			this.owner.context.startActivity(intent);
			return;
		}
		if (response != null) {
			ToastUtil.showToastText(response
					.getMessage());
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Bundle args = new Bundle();
		LoadingDialog
				.setMessage(args,
						this.owner.context.getResources().getString(
								R.string.loading));
		LoadingDialog.setCancelableArg(args, false);
		this.loadingDialog = LoadingDialog.newInstance(args);
		// owner.context must be a MainActivity, because its support fragment manager hosts the
		// dialog.
		this.loadingDialog.show(((MainActivity) this.owner.context)
				.getSupportFragmentManager(), "LoadingDialog");
	}
}
