/*
 * Fetches the user's info in the background, then starts BookInfoTask for the activity's bookId.
 * When the info request succeeds, it switches the activity's user manager to the returned user.
 * The book request runs whether or not the user fetch worked.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;

final class LoadUserInfoTask extends AsyncTask<Object, Object, ApiResponse> {
    final BookDetailActivity activity;

    LoadUserInfoTask(BookDetailActivity activity) {
        this.activity = activity;
    }

    private static ApiResponse fetchUserInfo() {
        try {
            // Any exception becomes null, which onPostExecute treats as no user update.
            return SNApplication.getConfig().getUserInfo();
        } catch (Exception e) {
            return null;
        }
    }

    protected final ApiResponse doInBackground(Object[] params) {
        return fetchUserInfo();
    }

    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        BookDetailActivity detailActivity = this.activity;
        String[] bookIds = new String[1];
        bookIds[0] = this.activity.bookId;
        // The book detail task is started before switchUser, so both run regardless of the user
        // result.
        new BookInfoTask(detailActivity).execute(bookIds);
        if (response != null && response.getResult() == 0) {
            this.activity.userManager.switchUser((UserInfo) response.getPayload(), false);
        }
    }
}
