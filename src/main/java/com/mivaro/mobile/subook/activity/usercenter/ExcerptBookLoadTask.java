/*
 * Loads the next page of excerpted books, the user's own or another user's, and appends them to
 * activity.excerpts. activity.page counts pages already loaded and is sent as page + 1. It rises
 * only after a page parses, so a failed page is requested again next time. onPreExecute and
 * onPostExecute switch the footer between its loading, load-more and no-more states. isLoading
 * stops ExcerptScrollListener and ExcerptLoadMoreClickListener from starting a second task.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.BookInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExcerptBookLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final BookExcerptActivity activity;

    ExcerptBookLoadTask(BookExcerptActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    ExcerptBookLoadTask(BookExcerptActivity activity_, byte dummy) {
        this(activity_);
    }

    /**
     * Another user's excerpts need both hisUserId and custNum; the user's own use the id from the
     * "user" manager. With page 0 and pageSize 20, the call asks for page 1 of size 20. A
     * JSONException yields null.
     */
    private ApiResponse loadExcerptPage() {
        ApiResponse response = null;
        UserManager user = (UserManager) this.activity.app.getManager("user");
        try {
            if (activity.isHisExcerpt) {
                response = SNApplication.getConfig().getOtherExcerptBooks(activity.hisUserId, this.activity.custNum, this.activity.page + 1, this.activity.pageSize);
            } else {
                response = SNApplication.getConfig().getMyExcerptBooks(user.getUserId(), this.activity.page + 1, this.activity.pageSize);
            }
        } catch (JSONException e) {
        }
        return response;
    }

    @Override
    protected final ApiResponse doInBackground(Void[] params) {
        return loadExcerptPage();
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        activity.isLoading = false;
        if (response != null) {
            if (response.getResult() == 0) {
                try {
                    JSONObject data = response.getData();
                    String pageCountText = data.getString("pageCount");
                    // An empty or "null" pageCount becomes 0, so the scroll listener's page <
                    // pageCount check fails and no further page is requested.
                    if (pageCountText.isEmpty() || "null".equals(pageCountText)) {
                        activity.pageCount = Integer.valueOf(0);
                    } else {
                        activity.pageCount = Integer.valueOf(pageCountText);
                    }
                    // excerptCount falls back to 0 when the field is missing.
                    activity.excerptCount = data.optInt("excerptCount", 0);
                    JSONArray excerptList = data.getJSONArray("excerptList");
                    for (int i = 0; i < excerptList.length(); i++) {
                        JSONObject json = excerptList.getJSONObject(i);
                        BookInfo book = new BookInfo(json);
                        activity.excerpts.add(book);
                    }

                    // page rises only after every entry of this page has been added.
                    activity.page++;
                    activity.excerptAdapter.setBooks(activity.excerpts);
                    activity.excerptAdapter.notifyDataSetChanged();

                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.getMessage();
                    // If nothing has loaded yet, the whole content is replaced by an error.
                    // Otherwise the footer returns to its load-more text, so the user can retry
                    // through ExcerptLoadMoreClickListener.
                    if (activity.excerpts.size() == 0) {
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
                if (activity.excerpts.size() == 0) {
                    activity.contentLayout.setVisibility(View.GONE);
                    this.activity.showErrorText(this.activity.loadingLayout, this.activity, response.getMessage());
                } else {
                    activity.footerLoadLayout.setVisibility(View.GONE);
                    activity.loadingMoreText.setVisibility(View.VISIBLE);
                    activity.noMoreText.setVisibility(View.GONE);
                }
            }
        } else {
            if (activity.excerpts.size() == 0) {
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
        // The footer spinner appears only when rows already exist; the first load relies on the
        // activity's loading layout.
        if (activity.excerpts.size() > 0) {
            activity.footerLoadLayout.setVisibility(View.VISIBLE);
            activity.loadingMoreText.setVisibility(View.GONE);
            activity.noMoreText.setVisibility(View.GONE);
        }
    }

}
