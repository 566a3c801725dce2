/*
 * Sends a movie support vote for activity.bookId in the background and updates the support button
 * on the UI thread. Success disables the button and shows a count one higher than
 * movieSupportCount.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.widget.Button;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a movie support vote for the current book.
 */
final class MovieSupportTask extends AsyncTask {

    final BookDetailActivity activity;

    MovieSupportTask(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    MovieSupportTask(BookDetailActivity bookDetailActivity, byte b) {
        this(bookDetailActivity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResponse response = null;
        try {
            // Only JSONException is caught; the response then stays null and is reported as a
            // network error.
            response = SNApplication.getConfig().addSupportCount(this.activity.bookId);
        } catch (JSONException e) {
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else {
            if (response.getResult() == 0) {//成功
                JSONObject data = response.getData();
                // A zero result alone changes nothing; the data must also carry supportFlag true.
                if (data != null && data.optBoolean("supportFlag")) {
                    Button supportBtn = (Button) this.activity.findViewById(R.id.bookstore_bookdetails_movie_support_btn);
                    supportBtn.setEnabled(false);
                    // The shown count is movieSupportCount + 1, capped as text. For example 999998
                    // shows 999999, while 999999 reaches 1000000 and shows "100W+".
                    supportBtn.setText(this.activity.getString(R.string.bookstore_bookdetails_movie_support_btn, this.activity.movieSupportCount + 1 < 1000000 ? (this.activity.movieSupportCount + 1) : "100W+"));
                    ToastUtil.showToastNow(this.activity.getString(R.string.bookstore_bookdetails_movie_support_tips));
                }
            } else if (response.getResult() == 409) {
                this.activity.requestLogin();
                ToastUtil.showToastText(response.getMessage());
            } else {
                ToastUtil.showToastText(response.getMessage());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
