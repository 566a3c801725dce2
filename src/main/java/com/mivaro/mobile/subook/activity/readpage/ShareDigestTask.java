/*
 * Uploads a note or bookmark behind a non-cancelable loading dialog; when the upload succeeds, it
 * applies the server's reply to local data and opens sharing for the excerpt. onPreExecute must
 * create loadingDialog, because onPostExecute dismisses it unconditionally. uploadMark looks up
 * the shelf book first. Without one, nothing is sent and the result is null, so no share happens.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享划线任务
 */
final class ShareDigestTask extends AsyncTask<Object, Integer, ApiResponse> {
	LoadingDialog loadingDialog;
	ShelfBook shelfBook;
	final ControllerView controller;
	Bookmark mark;
	String shareContent;

	ShareDigestTask(ControllerView controller,
			Bookmark mark,
			String content) {
		this.controller = controller;
		this.mark = mark;
		this.shareContent = content;
	}

	private ApiResponse uploadMark() {
		ApiResponse response = null;
		SNApplication
				.getInstance()
				.getManager("bookshelf");
		this.shelfBook = BookshelfManager
				.findBookById(this.mark.getUserId(), this.mark.getBookId());
		if (this.shelfBook != null) {
			try {
				// Notes go through createExcerpt with the shelf book's digest update time; every
				// other mark type goes through createBookmark with the mark update time.
				if (this.mark.getType() == MarkType.DIGEST.code) {
					response = SNApplication.getConfig().createExcerpt(
							this.mark, this.shelfBook.getDigestUpdateTime());
					JSONObject data = response.getData();
					String isComplete = null;
					String msg;
					try {
						// A missing isComplete or msg key leaves that value null, and a JSON error
						// sets msg to null.
						isComplete = data.has("isComplete") ? data.getString("isComplete") : null;
						msg = data.has("msg") ? data.getString("msg") : null;
					} catch (JSONException e1) {
						e1.printStackTrace();
						msg = null;
					}
					// The msg toast is shown only when isComplete is exactly "1".
					if (!TextUtils.isEmpty(isComplete) && isComplete.equals("1"))
						ToastUtil.showToastText(msg);
				} else {
					response = SNApplication.getConfig().createBookmark(
							this.mark, this.shelfBook.getMarkUpdateTime());
				}
			} catch (Exception e) {
				// Any exception, including one from reading data off a null createExcerpt
				// response, gives null, which onPostExecute treats as failure.
				response = null;
			}
		}
		return response;
	}

	@Override
	protected final ApiResponse doInBackground(Object[] values) {
		return uploadMark();
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		this.loadingDialog.dismissAllowingStateLoss();
		if ((result != null)
				&& (result.getResult() == 0)) {
			SNApplication
					.getInstance()
					.getManager("bookshelf");
			SNApplication.getInstance()
					.getManager("book_mark");
			BookmarkSyncManager
					.applyMarkResponse(
							(JSONObject) result.getPayload(),
							this.shelfBook, this.mark);

			// The stored copy of the mark is looked up after applyMarkResponse has run. Its online
			// id goes to the share call, or -1 when no stored mark matches.
			Bookmark findMarkExact = BookMarkDao
					.getInstance().findExact(this.mark);
			long onlineId = -1L;
			if (findMarkExact != null) {
				onlineId = findMarkExact.getOnlineId();
			}
			ShareHelper shareHelper = new ShareHelper();
			shareHelper.shareBookExcerpt(controller.activity,
					this.mark.getBookTitle(), this.mark.getContent(),
					this.shareContent, (int) this.mark.getBookId(),
					(int) onlineId);
		}
		// The controls are hidden whether the upload succeeded or failed.
		controller.callback.hideControls();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Bundle args = new Bundle();
		LoadingDialog
				.setMessage(args, controller.app.getResources()
						.getString(R.string.loading));
		LoadingDialog.setCancelableArg(args, false);
		this.loadingDialog = LoadingDialog.newInstance(args);
		this.loadingDialog.show(controller.activity
				.getSupportFragmentManager(), "LoadingDialog");
	}
}
