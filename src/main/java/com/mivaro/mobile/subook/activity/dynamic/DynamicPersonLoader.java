/*
 * Loads a user's profile for DynamicPersonActivity and fills the profile screen from the returned
 * UserInfo. When isSelf is true it loads the signed-in user's own profile; otherwise it loads the
 * user identified by custNo. The loaded object is stored in activity.userInfo. For other users,
 * the follow button's text, colours and activity.isAttention are set from the attention flag. A
 * null response, a non-zero result or an empty response leaves the screen unchanged.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import org.json.JSONException;

/**
 * 初始化动态好友的个人信息
 */
final class DynamicPersonLoader extends AsyncTask<Void, Void, ApiResponse> {
    DynamicPersonLoader(DynamicPersonActivity activity) {
        this.activity = activity;
    }

    DynamicPersonLoader(DynamicPersonActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return loadPerson();
    }

    private ApiResponse loadPerson() {
        ApiResponse response = null;
        try {
            // isSelf chooses the endpoint: getUserInfo takes no id, while getOtherUserInfo takes
            // activity.custNo.
            if (activity.isSelf) {
                response = BookApi.getInstance().getUserInfo();
            } else {
                response = BookApi.getInstance().getOtherUserInfo(activity.custNo);
            }
        } catch (JSONException e) {
            // A JSONException yields null, which onPostExecute ignores.
            response = null;
        }
        return response;
    }

    /**
     * 加载结束的处理
     */
    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null && response.getResult() == 0) {
            // Both getData() and getPayload() must be non-null; otherwise nothing on the screen
            // changes.
            if (response.getData() == null || response.getPayload() == null) {
                return;
            }
            activity.userInfo = (UserInfo) response.getPayload();
            activity.nickname.setText(activity.userInfo.getDisplayName());
            // Each count passes through formatCountText before display, and the four counts below
            // are then inserted into their label strings.
            activity.attentionNum.setText(LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getAttentionCount()));
            activity.fansNum.setText(LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getFanCount()));
            activity.motto.setText(activity.userInfo.getMotto());
            activity.collectBook.setText(activity.getString(R.string.collect_count, LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getFavoriteCount())));
            activity.bookReview.setText(activity.getString(R.string.book_review_count, LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getCommentCount())));
            activity.excerpt.setText(activity.getString(R.string.book_excerpt_count, LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getExcerptCount())));
            activity.subscription.setText(activity.getString(R.string.subscription_count, LayoutStatsUtils.formatCountText(activity.context, activity.userInfo.getSubscriptionCount())));
            String pictureURL = activity.userInfo.getPortraitUrl();
            // An empty or null portrait URL shows the default header icon instead of loading an
            // image.
            if (TextUtils.isEmpty(pictureURL)) {
                activity.headerPic.setImageResource(R.drawable.icon_header_default);
            } else {
                ImageLoader.loadCircleImage(activity, pictureURL, activity.headerPic);
            }
            // The follow button is configured only for other users; on the user's own profile it
            // keeps whatever state the layout gives it.
            if (!activity.isSelf) {
                activity.attentionButton.setVisibility(View.VISIBLE);
                // attentionFlag 0 shows the follow text on the attention background and sets
                // isAttention true. A value of 1 shows the cancel text and sets isAttention false.
                // Any other value hides the button.
                if (activity.userInfo.getAttentionFlag() == 0) {
                    activity.attentionButton.setText(R.string.dynamic_attention_oper);
                    activity.attentionButton.setTextColor(activity.getResources().getColor(
                            R.color.white));
                    activity.attentionButton
                            .setBackgroundResource(R.drawable.bg_btn_attention);
                    activity.isAttention = true;
                } else if (activity.userInfo.getAttentionFlag() == 1) {
                    activity.attentionButton.setText(R.string.dynamic_cancel_attention_oper);
                    activity.attentionButton.setTextColor(activity.getResources().getColor(
                            R.color.text_tab_unselect));
                    activity.attentionButton
                            .setBackgroundResource(R.drawable.bg_btn_cancel_attention);
                    activity.isAttention = false;
                } else {
                    activity.attentionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    final DynamicPersonActivity activity;
}
