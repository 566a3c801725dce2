/*
 * Runs the favourites request off the UI thread and applies the result to CollectActivity on the
 * UI thread. activity.isLoading serves as a busy flag: it is set in onPreExecute and cleared as
 * soon as onPostExecute starts. Another customer's favourites are only shown, never written to the
 * local table.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.CollectBookDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.CollectBook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads all favourites in one request, shows them and, for the user's own favourites, replaces the
 * local collect_book table with them.
 */
final class CollectLoadTask extends AsyncTask<Void, Void, ApiResponse> {

    final CollectActivity activity;

    CollectLoadTask(CollectActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    CollectLoadTask(CollectActivity activity_, byte dummy) {
        this(activity_);
    }

    /**
     * Requests another customer's favourites by hisCustNum when isHisCollect is set, otherwise all
     * of the user's own. A JSONException is swallowed and returns null, which onPostExecute
     * reports as a network error.
     */
    private ApiResponse loadCollectPage() {
        ApiResponse response = null;
        try {
            if (activity.isHisCollect) {
                response = SNApplication.getConfig().getOtherFavorites(activity.hisCustNum);
            } else {
                response = SNApplication.getConfig().getAllFavorites();
            }
        } catch (JSONException e) {
        }
        return response;
    }

    @Override
    protected final ApiResponse doInBackground(Void[] params) {
        return loadCollectPage();
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        // isLoading is cleared before any branch, so every outcome, including errors and the login
        // redirect, lets the activity start another load.
        activity.isLoading = false;
        if (response != null) {
            if (response.getResult() == 0) {
                try {
                    JSONObject data = response.getData();
                    // Books are parsed into a local list before activity.items is touched, so a
                    // JSONException midway adds none of them. The parsed books are appended to
                    // whatever activity.items already holds.
                    List<CollectBook> books = new ArrayList<CollectBook>();
                    JSONArray bookList = data.getJSONArray("bookList");
                    for (int i = 0; i < bookList.length(); i++) {
                        JSONObject json = bookList.getJSONObject(i);
                        CollectBook book = new CollectBook(json);
                        books.add(book);
                    }
                    // For the user's own favourites, the local table is emptied and then refilled
                    // from activity.items, so it mirrors whatever the list now holds.
                    activity.items.addAll(books);
                    if (!activity.isHisCollect) {
                        CollectBookDao.getInstance().db.execSQL("delete from " + "collect_book"); //先删除本地收藏所有项
                        CollectBookDao.getInstance().insertCollectBooks(activity.items); //插入网络查询到的收藏项
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.getMessage();
                    // A parse error hides the content and shows the server message in the loading
                    // area.
                    activity.contentLayout.setVisibility(View.GONE);
                    this.activity.showErrorText(this.activity.loadingLayout, this.activity, response.getMessage());
                }
            } else if (response.getResult() == 409) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.contentLayout.setVisibility(View.GONE);
                this.activity.showErrorText(this.activity.loadingLayout, this.activity, response.getMessage());
            }
        } else {
            activity.contentLayout.setVisibility(View.GONE);
            this.activity.showNetworkError(this.activity.loadingLayout, this.activity);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.isLoading = true;
    }
}
