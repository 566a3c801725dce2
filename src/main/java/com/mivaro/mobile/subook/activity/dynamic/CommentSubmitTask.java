/*
 * Posts the text in activity.replyEdit as a reply to the current book comment and, on success,
 * shows it at the end of the reply list without reloading. submitComment records the submit time
 * and the trimmed content in fields. onPostExecute then uses those fields to build a local
 * Evaluation for the signed-in user. The task shares commentTotal, the reply count labels,
 * commentAdapter and the footer with BookCommentListTask, so both work on the same count.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.Evaluation;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提交书评回复
 */
final class CommentSubmitTask extends AsyncTask<Void, Void, ApiResponse> {
    CommentSubmitTask(BookCommentDetailActivity activity) {
        this.activity = activity;
    }

    CommentSubmitTask(BookCommentDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The loading layout covers the screen for the whole request and is hidden again in
        // onPostExecute, whatever the outcome.
        activity.showLoading(activity.loadingLayout);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        return submitComment();
    }

    private ApiResponse submitComment() {
        ApiResponse response = null;
        try {
            // The time uses the pattern year-month-day hour:minute:second in the CHINA locale and
            // is taken on the device when the reply is submitted.
            final String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            Date nowTime = new Date(System.currentTimeMillis());
            time = sdf.format(nowTime).toString();
            // content is trimmed and kept so that the locally added reply shows the same text that
            // was sent.
            content = activity.replyEdit.getText().toString().trim();
            response = BookApi.getInstance().replyComment(activity.bookId, activity.commentId, content);
        } catch (Exception e) {
            // Any exception, including one from reading the input, gives null; onPostExecute
            // reports that as a network error toast.
            response = null;
        }
        return response;
    }

    /**
     * 加载结束的处理
     */
    @Override
    protected final void onPostExecute(ApiResponse response) {
        ApiResponse response2 = response;
        super.onPostExecute(response2);
        activity.loadingLayout.setVisibility(View.GONE);
        if (response2 != null) {
            if (response2.getResult() == 0) {
                UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
                // The count rises by one locally. For example, a total of 4 becomes 5 in both
                // labels without fetching the page again.
                ++activity.commentTotal;
                activity.replyView.setText(LayoutStatsUtils.formatCountText(activity,
                        activity.commentTotal));
                activity.replyCountView.setText(activity.getString(
                        R.string.dynamic_comment_reply_number, activity.commentTotal));
                Evaluation evaluation = new Evaluation();
                // The local reply takes the account, display name and portrait from
                // getCurrentUser(), so a current user must be present.
                evaluation.setCustNo(userManager.getCurrentUser().getAccount());
                evaluation.setEvaluationPerson(userManager.getCurrentUser().getDisplayName());
                evaluation.setPortraitUrl(userManager.getCurrentUser().getPortraitUrl());
                evaluation.setEvaluationContents(content);
                evaluation.setEvaluationTime(time);
                // add appends the reply after any replies already loaded.
                activity.commentAdapter.add(evaluation);
                activity.commentAdapter.notifyDataSetChanged();
                // The input is cleared only on success, so the text stays for another attempt
                // after a failure.
                activity.replyEdit.setText("");
                // If the thread was showing the empty tip, the footer switches to FINISHED now
                // that a reply exists.
                if (activity.loadState == LoadState.EMPTY) {
                    activity.setFooterState(activity.footerView, LoadState.FINISHED);
                }
            } else {
                // Server-side failures show the returned message; a null response shows the
                // generic network error string.
                ToastUtil.showToastText(response2.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    /**
     * content and time are written in the background step and read in onPostExecute.
     */
    private String content;
    private String time;
    final BookCommentDetailActivity activity;
}
