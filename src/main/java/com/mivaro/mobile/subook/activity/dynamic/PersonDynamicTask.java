/*
 * Loads one page of a personal timeline for DynamicPersonActivity in the background and appends it
 * to the activity's adapter. Progress and errors are shown in the loading layout on the first page
 * and in the footer on later pages. isSelf picks between the user's own timeline and another
 * user's timeline keyed by custNo, and hasLoaded picks between a first page and a continuation.
 * activity.userId serves as the paging cursor: each non-empty page sets it to the id of its last
 * Comment.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.Comment;

import java.util.List;

import org.json.JSONException;

/**
 * 获取个人动态数据
 */
final class PersonDynamicTask extends AsyncTask<Object, Integer, ApiResponse> {
    final DynamicPersonActivity activity;

    PersonDynamicTask(DynamicPersonActivity activity) {
        this.activity = activity;
    }

    // Package-level constructor; the byte argument is ignored.
    PersonDynamicTask(DynamicPersonActivity activity, byte unused) {
        this(activity);
    }

    /**
     * 请求个人动态接口
     */
    private ApiResponse requestPersonDynamics() {
        ApiResponse response = null;
        try {
            // First pages start from 999999999 and later ones from userId. Own timelines pass 1 as
            // the last getTimeline argument, while other users' timelines pass custNo to
            // getOtherTimeline.
            if(activity.isSelf) {
                if(activity.hasLoaded) {
                    response = BookApi.getInstance().getTimeline(activity.userId, activity.pageSize, 1);
                } else {
                    response = BookApi.getInstance().getTimeline(999999999L, activity.pageSize, 1);
                }
            } else {
                if(activity.hasLoaded) {
                    response = BookApi.getInstance().getOtherTimeline(activity.userId, activity.pageSize, activity.custNo);
                } else {
                    response = BookApi.getInstance().getOtherTimeline(999999999L, activity.pageSize, activity.custNo);
                }
            }
        } catch (JSONException e1) {
        }

        // Only JSONException is caught; it leaves the response null, which onPostExecute shows as
        // a network error.
        return response;
    }

    @Override
    protected ApiResponse doInBackground(Object... params) {
        return requestPersonDynamics();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        // The loading layout is hidden first and shown again below only for first-page outcomes
        // that need it.
        activity.loadingLayout.setVisibility(View.GONE);
        if (response != null) {
            activity.footerView.setVisibility(View.VISIBLE);
            if (response.getResult() == 0 && response.getData() != null) {
                // A first page without a payload shows the own or other empty tip with icon_empty,
                // marks the footer EMPTY and hides it. On later pages it only marks NO_MORE.
                if (response.getPayload() == null) {
                    if (activity.hasLoaded) {
                        activity.setFooterState(activity.footerView, LoadState.NO_MORE);
                    } else {
                        String textContent = activity.isSelf ? activity.getString(R.string.dynamic_mine_null_tip) : activity.getString(R.string.dynamic_other_null_tip);
                        activity.setFooterState(activity.footerView, LoadState.EMPTY);
                        activity.showLoadErrorView(activity.loadingLayout, activity, textContent,
                                R.drawable.icon_empty, false);
                        activity.footerView.setVisibility(View.GONE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.items =  (List<Comment>)response.getPayload();
                    // The payload must be non-empty for this cursor read. The adapter is never
                    // cleared here, so every page, including the first, is appended.
                    activity.userId = activity.items.get(activity.items.size() - 1).getId();
                    // 添加数据到LisetView
                    activity.adapter.addAll(activity.items);
                    activity.adapter.notifyDataSetChanged();
                    // Fewer than pageSize items ends paging. A full page leaves HAS_MORE, which
                    // lets ScrollLoadListener request the next page.
                    if (activity.items.size() < activity.pageSize) {
                        activity.setFooterState(activity.footerView, LoadState.NO_MORE);
                    } else {
                        activity.setFooterState(activity.footerView, LoadState.HAS_MORE);
                    }
                }
            } else {
                if (activity.hasLoaded) {
                    activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, response.getMessage());
                } else {
                    activity.footerView.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    // On a first page, the not-logged-in and multi-login error codes show the
                    // login prompt and any other error shows its message text. Both use the
                    // activity as the listener.
                    if (response.getErrorCode().equals("common.2.userNotLoggedIn")
                            || response.getErrorCode().equals("common.2.userMultiLoggedIn")) {
                        activity.showNeedLogin(activity.loadingLayout, activity, response.getMessage());
                    } else {
                        activity.showErrorText(activity.loadingLayout, activity, response.getMessage());
                    }
                }
            }
        } else {
            // A null response shows the networkerror text in the footer on later pages, or the
            // no-network view on the first page.
            if (activity.hasLoaded) {
                activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, activity.getString(R.string.networkerror));
            } else {
                activity.showNoNetworkError(activity.loadingLayout, activity);
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Later pages show LOADING in the footer. The first load hides the footer and shows the
        // full loading layout instead.
        if (activity.hasLoaded) {
            activity.setFooterState(activity.footerView, LoadState.LOADING);
        } else {
            activity.showLoading(activity.loadingLayout);
            activity.footerView.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
