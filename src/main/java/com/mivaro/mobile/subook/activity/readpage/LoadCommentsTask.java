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

    LoadCommentsTask(BookCommentActivity paramBookCommentActivity) {
        super();
        this.activity = paramBookCommentActivity;
    }

    private ApiResponse fetchComments() {
        ApiResponse localApiResponse = null;
        try {
            // minRating is passed as the page number and maxRating as the page size.
            localApiResponse = SNApplication.getConfig().getBookComments("", this.activity.bookId, this.activity.minScore, this.activity.maxScore);
            return localApiResponse;
        } catch (JSONException localJSONException) {
            return localApiResponse;
        }
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return fetchComments();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        super.onPostExecute(localApiResponse);
        // Clears the busy flag so scrolling can trigger another load.
        this.activity.isSubmitting = false;
        this.loadingDialog.dismissAllowingStateLoss();
        if (localApiResponse != null) {
            if (localApiResponse.getResult() == 0) {
                ReferencePage localCommentPage = (ReferencePage) localApiResponse.getPayload();
                // page count from the total comment count and the page size
                this.activity.currentPage = ((int) (localCommentPage.getPageSize() * 1.0F / this.activity.maxScore + 1.0F));
                List<BookComment> localList = localCommentPage.getItems();
                // An empty page leaves the list unchanged, even on a fresh load.
                if (localList.size() != 0) {
                    // A fresh load clears old items before adding; a scroll load appends.
                    if (!this.activity.isLoading)
                        this.activity.commentAdapter.clear();
                    this.activity.commentAdapter.addAll(localList);
                    this.activity.commentAdapter.notifyDataSetChanged();
                }
                this.activity.totalView.setText("本书共" + localCommentPage.getPageSize() + "条评论");
            } else {
                ToastUtil.showToastText(localApiResponse.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Marks a load in progress so the scroll listener does not start another.
        this.activity.isSubmitting = true;
        Bundle localBundle = new Bundle();
        LoadingDialog.setMessage(localBundle, this.activity.getResources().getString(R.string.loading));
        this.loadingDialog = LoadingDialog.newInstance(localBundle);
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingDialog");
        // A scroll load moves to the next page, never past the page count; a fresh load resets to
        // page 1.
        if (this.activity.isLoading) {
            if (this.activity.minScore < this.activity.currentPage)
                this.activity.minScore++;
        } else
            this.activity.minScore = 1;
    }

    final BookCommentActivity activity;
}
