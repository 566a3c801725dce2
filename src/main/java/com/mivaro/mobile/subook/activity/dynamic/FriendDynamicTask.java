/*
 * Loads one page of the friends timeline for DynamicFriendFragment in the background and applies
 * it to the fragment's list, pull-to-refresh view, loading layout and footer. The fragment's
 * firstLoad flag picks between two modes. A first page clears the adapter and reports problems in
 * the full-screen loading layout. A later page appends to the list and reports its state in the
 * footer. Paging is keyed by lastId, which each non-empty page sets to the id of its last Comment,
 * while items holds only the latest page.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 加载好友动态
 *
 */
final class FriendDynamicTask extends AsyncTask<Object, Integer, ApiResponse> {
    final DynamicFriendFragment fragment;

    FriendDynamicTask(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    // Package-level constructor; the byte argument is ignored.
    FriendDynamicTask(DynamicFriendFragment fragment, byte unused) {
        this(fragment);
    }

    /**
     * 请求好友动态接口
     */
    private ApiResponse fetchFriendDynamics() {
        BookApi api = SNApplication.getConfig();
        try {
            // A first load starts from the fixed cursor 999999999, and later pages continue from
            // lastId. The page type 2 is passed unchanged to getTimeline.
            if (fragment.firstLoad) {
                return api.getTimeline(999999999L, fragment.pageSize, 2);
            } else {
                return api.getTimeline(fragment.lastId, fragment.pageSize, 2);
            }
        } catch (ParseException e) {
        } catch (JSONException e) {
        }
        // Parse and JSON failures return null, which onPostExecute shows as a network error.
        return null;
    }

    @Override
    protected ApiResponse doInBackground(Object... params) {
        return fetchFriendDynamics();
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        // Results that arrive after the fragment is detached are dropped.
        if (!fragment.isDetached()) {

            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.refreshView.setVisibility(View.VISIBLE);
            fragment.footerContent.setVisibility(View.VISIBLE);
            fragment.newMessageView.setVisibility(View.VISIBLE);

            if (result != null) {
                if (result.getResult() == 0 && result.getData() != null) {
                    if (fragment.firstLoad) {
                        fragment.refreshView.showRefreshSuccess();
                    }
                    // A successful response without a payload means there are no entries. A first
                    // load shows the dynamic_null_tip message in the loading layout, and a later
                    // page sets the footer to NO_MORE.
                    if (result.getPayload() == null) {
                        if (fragment.firstLoad) {
                            fragment.refreshView.setVisibility(View.GONE);
                            BaseFragment.showLoadError(fragment.loadingLayout, null,
                                    fragment.app.getResources().getString(R.string.dynamic_null_tip), 0);
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.setFooterState(fragment.footerView, LoadState.NO_MORE);
                        }
                    } else {
                        fragment.items = (List<Comment>) result.getPayload();
                        // The payload list must be non-empty here, because its last element
                        // supplies the next cursor.
                        fragment.lastId = fragment.items.get(fragment.items.size() - 1).getId();
                        if (fragment.firstLoad) {
                            fragment.adapter.clear();
                        }
                        // 添加数据到LisetView
                        fragment.adapter.addAll(fragment.items);
                        fragment.adapter.notifyDataSetChanged();
                        // A short page ends paging. With a pageSize of 10, a page of 7 sets
                        // NO_MORE. A page of exactly 10 sets HAS_MORE even when nothing follows,
                        // so the next request may come back empty.
                        if (fragment.items.size() < fragment.pageSize) {
                            fragment.setFooterState(fragment.footerView,
                                    LoadState.NO_MORE);
                        } else {
                            fragment.setFooterState(fragment.footerView,
                                    LoadState.HAS_MORE);
                        }
                    }
                } else {
                    if (fragment.firstLoad) {
                        fragment.refreshView.showRefreshFail();
                        // On the not-logged-in or multi-login error codes, userId is cleared.
                        // LoginSuccessReceiver then sees a different id on the next login
                        // broadcast and reloads.
                        if (result.getErrorCode().equals("common.2.userNotLoggedIn")
                                || result.getErrorCode().equals("common.2.userMultiLoggedIn")) {
                            fragment.userId = "";
                            fragment.refreshView.setVisibility(View.GONE);
                            DynamicFriendFragment.showNeedLogin(fragment.loadingLayout,
                                    fragment.loginClickListener, result.getMessage());
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Other first-load errors keep any items already shown and only toast
                            // the message. With no items, the retry view replaces the list.
                            if (fragment.items.size() > 0) {
                                ToastUtil.showToastText(result.getMessage());
                            } else {
                                fragment.refreshView.setVisibility(View.GONE);
                                BaseFragment.showLoadError(fragment.loadingLayout,
                                        fragment.retryClickListener, result.getMessage(), 0);
                                fragment.loadingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        fragment.setFooterStateWithText(fragment.footerView, LoadState.ERROR, result.getMessage());
                    }
                }
            } else {
                // A null response on a first load resets the refresh header and shows the
                // no-network view with retry. On a later page, the footer shows the networkerror
                // text instead.
                if (fragment.firstLoad) {
                    fragment.refreshView.resetHeader();
                    fragment.refreshView.setVisibility(View.GONE);
                    DynamicFriendFragment.showNoNetworkError(fragment.loadingLayout, fragment.retryClickListener);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.setFooterStateWithText(fragment.footerView, LoadState.ERROR, fragment.app.getResources().getString(R.string.networkerror));
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only later pages set the footer to LOADING; a first load leaves the footer as it is.
        if (!fragment.firstLoad) {
            fragment.setFooterState(fragment.footerView, LoadState.LOADING);
        }
    }
}
