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

    PostCommentTask(BookCommentActivity paramBookCommentActivity) {
        super();
        this.activity = paramBookCommentActivity;
    }

    private ApiResponse postComment() {
        try {
            // The text is cut to 25 characters for one argument while the full text is sent as the
            // last one.
            String str1 = this.activity.commentEdit.getEditableText().toString();
            if ((!TextUtils.isEmpty(str1)) && (str1.length() > 25))
                str1 = str1.substring(0, 25);
            UserManager localUserManager = (UserManager) SNApplication.getInstance().getManager("user");
            // A JSON failure ends in null, shown as a network error.
            return SNApplication.getConfig().createComment(localUserManager.getUserId(), this.activity.bookId, str1, this.activity.ratingBar.getRating(), this.activity.commentEdit.getEditableText().toString());
        } catch (JSONException localJSONException) {

        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return postComment();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        super.onPostExecute(localApiResponse);
        this.loadingDialog.dismissAllowingStateLoss();
        if (localApiResponse != null) {
            if (localApiResponse.getResult() == 0) {
                // After a successful post, the edit box is cleared and comments reload from page 1
                // because isLoading is reset.
                this.activity.commentEdit.setText("");
                this.activity.isLoading = false;
                // Result 300 tells the caller a comment was posted.
                this.activity.setResult(300);
                this.activity.loadComments();
                ToastUtil.showToastRes(R.string.comment_ok);
            } else {
                // Code 409 also opens login with request code 1, and the server message is still
                // shown.
                if (localApiResponse.getResult() == 409) {
                    Intent localIntent = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivityForResult(localIntent, 1);
                }
                ToastUtil.showToastText(localApiResponse.getMessage());
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        Bundle localBundle = new Bundle();
        LoadingDialog.setMessage(localBundle, this.activity.getResources().getString(R.string.posting));
        this.loadingDialog = LoadingDialog.newInstance(localBundle);
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingDialog");
    }

    final BookCommentActivity activity;
}
