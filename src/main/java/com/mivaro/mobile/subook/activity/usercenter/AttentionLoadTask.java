/*
 * Fetches one page of followed members, either the user's own or another customer's, turns each
 * JSON entry into a ReaderSettings row in activity.attentions, and drives the activity's paged
 * list view. doInBackground picks the endpoint from activity.isMyAttention and remembers the
 * requested page. onPostExecute runs on the UI thread: it parses the famous list and then the
 * attention list, updates the shared static attentionCount and advances the list view's page
 * index. A page-1 response resets the list first, so it works as a refresh.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.ReaderSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AttentionLoadTask extends AsyncTask<Integer, Void, ApiResponse> {
    /**
     * Page number from the first execute argument, kept so onPostExecute can tell whether this
     * response is page 1.
     */
    private int pageIndex;
    final AttentionActivity activity;

    AttentionLoadTask(AttentionActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Same as the one-argument constructor; the byte value is not read.
     */
    AttentionLoadTask(AttentionActivity activity_, byte dummy) {
        this(activity_);
    }

    @SuppressLint("NewApi")
    private void parseAttentionList(final JSONArray list, boolean famous) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            // Famous entries are capped at four; with six in the array, only indices 0 to 3 are
            // added.
            if (famous && i == 4) {
                break;
            }
            JSONObject member = list.getJSONObject(i);

            ReaderSettings attention = new ReaderSettings();
            attention.setNightMode(famous);
            attention.setBgColor(member.optString("custNo"));
            attention.setFontFamily(member.optString("userId"));
            attention.setLineSpacing(member.optString("portraitUrl"));
            attention.setPageMode(member.optString("nickName"));
            attention.setTextColor(member.optString("motto"));
            attention.setFontSize(member.optInt("attentionFlag"));
            // In the user's own list every regular entry gets fontSize 1, whatever attentionFlag
            // says, so tapping one uses request code 100 in AttentionItemClickListener.
            if (!famous && activity.isMyAttention) {
                attention.setFontSize(1);
            }
            if (famous) {
                attention.setNightMode(true);
            } else {
                attention.setNightMode(false);
            }
            activity.attentions.add(attention);
        }
    }

    @Override
    protected final ApiResponse doInBackground(Integer[] params) {
        // Expects execute(pageIndex, pageSize); a call with fewer than two arguments throws here.
        pageIndex = params[0];
        int pageSize = params[1];
        if (activity.isMyAttention) {
            return SNApplication.getConfig().getMyAttention(pageIndex, pageSize);
        } else {
            return SNApplication.getConfig().getOtherAttention(pageIndex, pageSize, activity.custNo);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.getResult() == 0) {
                // A page-1 response clears the rows and resets the list view's page index and data
                // count to 0, so the page-index check below treats it as a first load.
                if (pageIndex == 1) {
                    activity.attentions.clear();
                    activity.listView.setPageIndex(0);
                    activity.listView.setDataCount(0);
                    activity.listView.finishRefresh();
                }
                try {
                    JSONObject data = response.getData();
                    // Famous entries are parsed before regular ones, so they sit at the head of
                    // attentions.
                    if (data.has("famousList")) {
                        parseAttentionList(data.getJSONArray("famousList"), true);
                    }
                    if (data.has("attentionCount")) {
                        AttentionActivity.attentionCount = data.getInt("attentionCount");
                    }
                    if (data.has("attentionList")) {
                        parseAttentionList(data.getJSONArray("attentionList"), false);
                    }
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.attentionAdapter.notifyDataSetChanged();
                    // Page index 0 means this is the first page shown. The data count then becomes
                    // the row count for the user's own list, or the server's attentionCount plus
                    // one for another customer's, and the index moves to 1. Later pages just add
                    // one, so 2 becomes 3.
                    if (activity.listView.getPageIndex() == 0) {
                        if (activity.isMyAttention) {
                            activity.listView.setDataCount(activity.attentions.size());
                        } else {
                            activity.listView.setDataCount(AttentionActivity.attentionCount + 1);
                        }
                        activity.listView.setPageIndex(1);
                    } else {
                        activity.listView.setPageIndex(activity.listView.getPageIndex() + 1);
                    }
                    activity.listView.finishLoadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, a page index still at 0 replaces the content with the
                    // server message. Otherwise the rows already shown stay and load-more is
                    // closed, as in the other failure branches.
                    if (activity.listView.getPageIndex() == 0) { // 第一次加载失败
                        activity.showErrorText(activity.loadingLayout, activity, response.getMessage());
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.GONE);
                    } else { // 刷新失败
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                        activity.listView.finishLoadMore();
                    }
                }
            } else if (response.getResult() == 409) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else { // 非成功响应
                if (activity.listView.getPageIndex() == 0) { // 第一次加载失败
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.showErrorText(activity.loadingLayout, activity, response.getMessage());
                } else { // 刷新失败
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.listView.finishLoadMore();
                }
            }
        } else { // connection error
            // A null response, meaning no reply at all, shows the network error screen only when
            // nothing has loaded yet.
            if (activity.listView.getPageIndex() == 0) { // 第一次加载失败
                activity.contentLayout.setVisibility(View.GONE);
                activity.showNetworkError(activity.loadingLayout, activity);
            } else { // 刷新失败
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.listView.finishLoadMore();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
