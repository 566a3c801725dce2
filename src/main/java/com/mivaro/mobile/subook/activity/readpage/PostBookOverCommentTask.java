/*
 * Posts the book-end rating and its message text as a comment off the main thread. The result is
 * discarded, so success and failure look the same to the user.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class PostBookOverCommentTask extends AsyncTask {
    PostBookOverCommentTask(BookOverActivity activity) {
        super();
        this.activity = activity;
    }

    private ApiResponse postBookOverComment() {
        ApiResponse response = null;
        // The short text is the rating message view's current text, cut to 25 characters; the body
        // is the whole text.
        String body = this.activity.rateMsgView.getText().toString();
        String title = body;
        if ((!TextUtils.isEmpty(title)) && (title.length() > 25))
            title = title.substring(0, 25);
        try {
            // The user id comes from the book object, not from the user manager, and the star
            // rating is sent as a float.
            response = SNApplication.getConfig().createComment(this.activity.book.getUserId(), this.activity.book.getBookId(), title, this.activity.ratingBar.getRating(), body);
        } catch (JSONException e) {
            // A JSON error leaves the response null, and that is ignored too.
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return postBookOverComment();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Nothing is shown or updated from the response.
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
    }

    final BookOverActivity activity;
}
