/*
 * Fetches the next page of book reviews, written by the user or by another customer, and appends
 * them to activity.reviews. activity.page counts loaded pages and is sent as page + 1. It rises
 * only when a page parses, so a failure requests the same page again next time. isLoading is set
 * in onPreExecute and cleared first in onPostExecute, and ReviewScrollListener checks it before
 * starting another task.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.ProductComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReviewLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookReviewActivity activity;

    ReviewLoadTask(BookReviewActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    ReviewLoadTask(BookReviewActivity activity_, byte dummy) {
        this(activity_);
    }

    /**
     * Another customer's reviews are requested by hisCustNum, the user's own by the id from the
     * application's "user" manager. A JSONException is swallowed and returns null, which is shown
     * as a network error.
     */
    private ApiResponse loadCommentPage() {
        ApiResponse response = null;
        UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
        try {
            if (activity.isHisReview) {
                response = SNApplication.getConfig().getTaComments(activity.hisCustNum, this.activity.page + 1, this.activity.pageSize);
            } else {
                response = SNApplication.getConfig().getMyComments(user.getUserId(), this.activity.page + 1, this.activity.pageSize);
            }
        } catch (JSONException e) {
        }
        return response;
    }

    @Override
    protected final ApiResponse doInBackground(Void[] params) {
        return loadCommentPage();
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        activity.isLoading = false;
        if (response != null) {
            if (response.getResult() == 0) {
                try {
                    JSONObject data = response.getData();
                    // pageCount and totalCount arrive as strings and are parsed to integers;
                    // reviewCount keeps the total.
                    activity.pageCount = Integer.valueOf(data.getString("pageCount"));
                    activity.reviewCount = Integer.valueOf(data.getString("totalCount"));
                    // Reviews are parsed into a local list first, so a JSONException partway adds
                    // none of them and page stays as it was.
                    List<ProductComment> pageReviews = new ArrayList<ProductComment>();
                    JSONArray commentList = data.getJSONArray("commentList");
                    for (int i = 0; i < commentList.length(); i++) {
                        JSONObject json = commentList.getJSONObject(i);
                        ProductComment review = new ProductComment(json);
                        pageReviews.add(review);
                    }
                    activity.reviews.addAll(pageReviews);
                    activity.page++;
                    activity.reviewAdapter.notifyDataSetChanged();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.getMessage();
                    // An error with no reviews shown replaces the content. With reviews already
                    // shown, only the footer goes back to its load-more text.
                    if (activity.reviews.size() == 0) {
                        activity.contentLayout.setVisibility(View.GONE);
                        this.activity.showErrorText(this.activity.loadingLayout, this.activity, response.getMessage());
                    } else {
                        activity.footerLoadLayout.setVisibility(View.GONE);
                        activity.loadingMoreText.setVisibility(View.VISIBLE);
                        activity.noMoreText.setVisibility(View.GONE);
                    }
                }
            } else if (response.getResult() == 409) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                if (activity.reviews.size() == 0) {
                    activity.contentLayout.setVisibility(View.GONE);
                    this.activity.showErrorText(this.activity.loadingLayout, this.activity, response.getMessage());
                } else {
                    activity.footerLoadLayout.setVisibility(View.GONE);
                    activity.loadingMoreText.setVisibility(View.VISIBLE);
                    activity.noMoreText.setVisibility(View.GONE);
                }
            }
        } else {
            if (activity.reviews.size() == 0) {
                activity.contentLayout.setVisibility(View.GONE);
                this.activity.showNetworkError(this.activity.loadingLayout, this.activity);
            } else {
                activity.footerLoadLayout.setVisibility(View.GONE);
                activity.loadingMoreText.setVisibility(View.VISIBLE);
                activity.noMoreText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.isLoading = true;
        // The footer spinner appears only when reviews already exist; the first load relies on the
        // activity's loading layout.
        if (activity.reviews.size() > 0) {
            activity.footerLoadLayout.setVisibility(View.VISIBLE);
            activity.loadingMoreText.setVisibility(View.GONE);
            activity.noMoreText.setVisibility(View.GONE);
        }
    }

}
