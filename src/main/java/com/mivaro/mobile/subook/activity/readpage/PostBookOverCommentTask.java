package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class PostBookOverCommentTask extends AsyncTask {
    PostBookOverCommentTask(BookOverActivity paramBookOverActivity) {
        super();
        this.activity = paramBookOverActivity;
    }

    private ApiResponse postBookOverComment() {
        ApiResponse localApiResponse = null;
        // The short text is the rating message view's current text, cut to 25 characters; the body
        // is the whole text.
        String body = this.activity.rateMsgView.getText().toString();
        String str = body;
        if ((!TextUtils.isEmpty(str)) && (str.length() > 25))
            str = str.substring(0, 25);
        try {
            // Errors are only printed and a null response is returned.
            localApiResponse = SNApplication.getConfig().createComment(this.activity.book.getUserId(), this.activity.book.getBookId(), str, this.activity.ratingBar.getRating(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localApiResponse;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return postBookOverComment();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ApiResponse localApiResponse = (ApiResponse) paramObject;
        // The result is ignored; nothing is shown to the user.
        super.onPostExecute(localApiResponse);
    }

    final BookOverActivity activity;
}
