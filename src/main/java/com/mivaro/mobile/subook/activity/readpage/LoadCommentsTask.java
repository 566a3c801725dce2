/*
 * Fetches one page of book comments off the main thread and fills the comment list. The activity's
 * shared state ties it together: onPreExecute sets isLoadRunning and picks pageNo from
 * isLoadingMore, doInBackground reads pageNo and pageSize, and onPostExecute clears isLoadRunning,
 * sets pageCount, and either replaces or appends items. A loading dialog is shown for the whole
 * run.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.paging.ReferencePage;
import com.mivaro.mobile.subook.model.reader.BookComment;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONException;

final class LoadCommentsTask extends AsyncTask {
    private LoadingDialog loadingDialog;

    LoadCommentsTask(BookCommentActivity activity) {
        super();
        this.activity = activity;
    }

    private ApiResponse fetchComments() {
        ApiResponse response = null;
        try {
            // pageNo here is the value set in onPreExecute, which always runs first.
            response = SNApplication.getConfig().getBookComments("", this.activity.bookId, this.activity.pageNo, this.activity.pageSize);
            return response;
        } catch (JSONException e) {
            return response;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchComments();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // Cleared before the result is checked, so after a failure scrolling can start another
        // load.
        this.activity.isLoadRunning = false;
        this.loadingDialog.dismissAllowingStateLoss();
        if (response != null) {
            if (response.getResult() == 0) {
                // getPageSize() is used as the total comment count. For example, 45 with a page
                // size of 10 gives (int) 5.5 = 5, while 40 also gives 5, one more than the number
                // of full pages.
                ReferencePage page = (ReferencePage) response.getPayload();
                // page count from the total comment count and the page size
                this.activity.pageCount = ((int) (page.getPageSize() * 1.0F / this.activity.pageSize + 1.0F));
                List<BookComment> comments = page.getItems();
                // An empty page leaves the list untouched, even on a fresh load, so old comments
                // stay on screen.
                if (comments.size() != 0) {
                    // Only a fresh load clears the list. A load-more appends to it.
                    if (!this.activity.isLoadingMore)
                        this.activity.commentAdapter.clear();
                    this.activity.commentAdapter.addAll(comments);
                    this.activity.commentAdapter.notifyDataSetChanged();
                }
                // The label shows the same total used for the page count.
                this.activity.totalView.setText("本书共" + page.getPageSize() + "条评论");
            } else {
                ToastUtil.showToastText(response.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.isLoadRunning = true;
        Bundle args = new Bundle();
        LoadingDialog.setMessage(args, this.activity.getResources().getString(R.string.loading));
        this.loadingDialog = LoadingDialog.newInstance(args);
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingDialog");
        // A load-more advances the page only while it is below pageCount. At the last page the
        // same page is requested again.
        if (this.activity.isLoadingMore) {
            if (this.activity.pageNo < this.activity.pageCount)
                this.activity.pageNo++;
        } else
            this.activity.pageNo = 1;
    }

    final BookCommentActivity activity;
}
