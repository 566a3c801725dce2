/*
 * Requests the download address for a book off the main thread, then picks the next step on the
 * registration activity from the answer. The constructor stores the reload flag on the activity as
 * fromShelf, which the bookshelf refresh receiver reads later. A success shows either a
 * forced-share dialog, the download-all flow, or starts the download and opens the bookshelf. An
 * unbought book opens serial purchase, a login error code opens login, and anything else shows a
 * toast.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class BookPurchaseTask extends AsyncTask {
    private ShelfBook book;
    private boolean reloadAfter;

    public BookPurchaseTask(YifenRegistActivity paramYifenRegistActivity, ShelfBook paramShelfBook, boolean paramBoolean) {
        super();
        this.activity = paramYifenRegistActivity;
        this.book = paramShelfBook;
        this.reloadAfter = paramBoolean;
        // Written at construction, before execute, so fromShelf is set even if the task never
        // runs.
        paramYifenRegistActivity.fromShelf = this.reloadAfter;
    }

    private ApiResponse loadBook() {
        ApiResponse localApiResponse = null;
        try {
            // An action flag of 3 is rewritten to 2 on the shared book object before the request,
            // so the change stays after the task ends.
            if (this.book.getActionFlag() == 3)
                this.book.setActionFlag(2);
            // Any exception leaves the response null, which onPostExecute reports as a network
            // error.
            localApiResponse = SNApplication.getConfig().getDownloadUrl(this.book);
        } catch (Exception localException) {
        }
        return localApiResponse;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return loadBook();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        super.onPostExecute(localApiResponse);
        // 8 is View.GONE. The loading layout is hidden before any branch, so it goes away on
        // failure too.
        this.activity.loadingLayout.setVisibility(8);
        if (localApiResponse == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (localApiResponse.getResult() == 0) {
            try {
                this.activity.pendingChapterId = ((String) localApiResponse.getPayload());
                this.activity.shareFlag = localApiResponse.getData().optInt("forceShareFlag");
                // The share dialog needs all three conditions: a non-null chapter id, a non-empty
                // one and forceShareFlag equal to 1. Otherwise reloadAfter chooses between the
                // download-all view and a direct download.
                if ((this.activity.pendingChapterId != null) && (this.activity.pendingChapterId.length() > 0) && (this.activity.shareFlag == 1)) {
                    this.activity.showForceShareDialog();
                } else if (this.reloadAfter) {
                    this.activity.showDownloadAll();
                } else {
                    this.activity.downloadBook(this.activity.book, this.activity.pendingChapterId);
                    Intent localIntent = new Intent(this.activity, MainActivity.class);
                    localIntent.putExtra("to_bookshelf", true);
                    this.activity.startActivity(localIntent);
                }
            } catch (Exception e) {
            }
        } else if ((localApiResponse.getErrorCode() != null) && (localApiResponse.getErrorCode().equals("dlBook.2.notBought")))
            this.activity.showSerialBuy();
        else if ((localApiResponse.getErrorCode() != null) && ((localApiResponse.getErrorCode().equals("common.2.userNotLoggedIn")) || (localApiResponse.getErrorCode().equals("common.2.userMultiLoggedIn")) || (localApiResponse.getErrorCode().equals("passport.login.flag")))) {
            Intent localIntent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivityForResult(localIntent, 512);
        } else if (localApiResponse.getMessage() != null)
            ToastUtil.showToastText(localApiResponse.getMessage());
        else
            ToastUtil.showToastRes(R.string.networkerror);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    final YifenRegistActivity activity;
}
