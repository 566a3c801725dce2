/*
 * Loads one page of a fan list in the background and merges it into FansActivity's fan deque, list
 * paging state and loading screen. doInBackground asks the app config for the current user's fans,
 * or for the fans of the activity's custNo when isMyFans is false. onPostExecute then resets and
 * refills the list, appends a further page, sends the user to login, or shows an error. The page
 * number saved in the background decides on the UI thread whether old rows are cleared.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.FeedbackInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FansLoadTask extends AsyncTask<Integer, Void, Object> {
    final FansActivity activity;
    /**
     * Page requested by the last doInBackground call; page 1 means a refresh.
     */
    private int page;

    FansLoadTask(FansActivity fansActivity) {
        this.activity = fansActivity;
    }

    FansLoadTask(FansActivity fansActivity, byte marker) {
        this(fansActivity);
    }

    @Override
    protected final Object doInBackground(Integer[] numArr) {
        // Expects two arguments: the page number first, then a second value passed straight
        // through to getFans.
        int intValue = numArr[0].intValue();
        this.page = intValue;
        intValue = numArr[1].intValue();
        return this.activity.isMyFans ? SNApplication.getConfig().getFans(this.page, intValue, 1, "") : SNApplication.getConfig().getFans(this.page, intValue, 2, this.activity.custNo);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected final void onPostExecute(Object obj) {
        JSONObject data;
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        if (apiResponse != null) {
            if (apiResponse.getResult() == 0) {
                // A refresh empties the deque and resets the list's page index and data count to
                // 0, so the paging step below treats this load as the first page.
                if (this.page == 1) {
                    this.activity.fans.clear();
                    this.activity.listView.setPageIndex(0);
                    this.activity.listView.setDataCount(0);
                    this.activity.listView.finishRefresh();
                }
                try {
                    data = apiResponse.getData();
                    if (data.has("fanCount")) {
                        // fanCount is static, so the total is shared by every FansActivity
                        // instance.
                        FansActivity.fanCount = data.getInt("fanCount");
                    }
                    if (data.has("fanList")) {
                        JSONArray jSONArray = data.getJSONArray("fanList");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            FeedbackInfo feedbackInfo = new FeedbackInfo();
                            // Fan fields go into FeedbackInfo's generic setters: custNo as title,
                            // userId as content, portraitUrl as contact, nickName as imageUrl,
                            // motto as time and attentionFlag as status; code reading fans must
                            // use the same mapping.
                            feedbackInfo.setTitle(jSONObject.optString("custNo"));
                            feedbackInfo.setContent(jSONObject.optString("userId"));
                            feedbackInfo.setContact(jSONObject.optString("portraitUrl"));
                            feedbackInfo.setImageUrl(jSONObject.optString("nickName"));
                            feedbackInfo.setTime(jSONObject.optString("motto"));
                            feedbackInfo.setStatus(jSONObject.optInt("attentionFlag"));
                            this.activity.fans.offerLast(feedbackInfo);
                        }
                    }
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.listView.setVisibility(View.VISIBLE);
                    this.activity.adapter.notifyDataSetChanged();
                    // After the first page the data count becomes the total plus one and paging
                    // starts at 1; e.g. fanCount 25 gives data count 26 and page index 1, and each
                    // later load adds 1 to the index.
                    if (this.activity.listView.getPageIndex() == 0) {
                        this.activity.listView.setDataCount(FansActivity.fanCount + 1);
                        this.activity.listView.setPageIndex(1);
                    } else {
                        this.activity.listView.setPageIndex(this.activity.listView.getPageIndex() + 1);
                    }
                    this.activity.listView.finishLoadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on the first page replaces the list with the server message;
                    // on later pages the rows already shown stay and only load-more is closed.
                    if (this.activity.listView.getPageIndex() == 0) {
                        this.activity.showErrorText(this.activity.loadingLayout, this.activity, apiResponse.getMessage());
                        this.activity.loadingLayout.setVisibility(View.GONE);
                        this.activity.listView.setVisibility(View.GONE);
                    } else {
                        this.activity.loadingLayout.setVisibility(View.GONE);
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.listView.finishLoadMore();
                    }
                }
            } else if (apiResponse.getResult() == 409) {
                // Result 409 replaces this screen with LoginActivity.
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else if (this.activity.listView.getPageIndex() == 0) {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.showErrorText(this.activity.loadingLayout, this.activity, apiResponse.getMessage());
            } else {
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.listView.finishLoadMore();
            }
        } else if (this.activity.listView.getPageIndex() == 0) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.showNetworkError(this.activity.loadingLayout, this.activity);
        } else {
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.listView.finishLoadMore();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
