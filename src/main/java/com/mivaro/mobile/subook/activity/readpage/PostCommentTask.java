/*
 * Posts the text and rating typed on the comment screen as a new comment off the main thread, with
 * a posting dialog shown while it runs. On success it clears the box, marks the screen's result,
 * and reloads comments from page 1. A 409 result opens login, and any other failure shows the
 * server message or a network error.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class PostCommentTask extends AsyncTask {
    private LoadingDialog loadingDialog;

    PostCommentTask(BookCommentActivity activity) {
        super();
        this.activity = activity;
    }

    private ApiResponse postComment() {
        try {
            // The title is the first 25 characters of the text. A 40-character comment gives a
            // 25-character title plus the full 40 characters as the body.
            String title = this.activity.commentEdit.getEditableText().toString();
            if ((!TextUtils.isEmpty(title)) && (title.length() > 25))
                title = title.substring(0, 25);
            UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
            // A JSON failure ends in null, shown as a network error.
            return SNApplication.getConfig().createComment(userManager.getUserId(), this.activity.bookId, title, this.activity.ratingBar.getRating(), this.activity.commentEdit.getEditableText().toString());
        } catch (JSONException e) {

        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return postComment();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // Dismissed first so the dialog closes whatever the outcome. The state-loss variant avoids
        // failing if the activity has already saved its state.
        this.loadingDialog.dismissAllowingStateLoss();
        if (response != null) {
            if (response.getResult() == 0) {
                // After a successful post, the edit box is cleared and comments reload from page 1
                // because isLoadingMore is reset.
                this.activity.commentEdit.setText("");
                this.activity.isLoadingMore = false;
                // Result code 300 tells the calling screen that a comment was posted.
                this.activity.setResult(300);
                this.activity.loadComments();
                ToastUtil.showToastRes(R.string.comment_ok);
            } else {
                // A 409 result opens login with request code 1 and still shows the server message.
                if (response.getResult() == 409) {
                    Intent intent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivityForResult(intent, 1);
                }
                ToastUtil.showToastText(response.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        Bundle args = new Bundle();
        LoadingDialog.setMessage(args, this.activity.getResources().getString(R.string.posting));
        this.loadingDialog = LoadingDialog.newInstance(args);
        // The dialog is created here, so onPostExecute depends on onPreExecute having run first.
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingDialog");
    }

    final BookCommentActivity activity;
}
