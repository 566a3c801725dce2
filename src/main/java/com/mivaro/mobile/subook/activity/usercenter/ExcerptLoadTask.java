/*
 * Fetches the excerpt list for one book on a background thread and fills
 * SingleBookExcerptActivity's adapter with it. loadExcerpts picks either another reader's
 * excerpts, keyed by hisCustNum, or the signed-in user's own. onPostExecute then runs on the main
 * thread and turns the ApiResponse into one of four screens: the list, a login redirect, a server
 * error message or a network error.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;

import java.util.List;

import org.json.JSONException;

final class ExcerptLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final SingleBookExcerptActivity activity;

    ExcerptLoadTask(SingleBookExcerptActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Delegates to the one-argument constructor; the byte argument is not read.
     */
    ExcerptLoadTask(SingleBookExcerptActivity activity, byte unused) {
        this(activity);
    }

    private ApiResponse loadExcerpts() {
        UserManager user = (UserManager) activity.app.getManager("user");

        try {
            ApiResponse response;
            // isHisExcerpt selects the other person's excerpts by hisCustNum; otherwise the
            // current user's account is used, so a user must be signed in.
            if (activity.isHisExcerpt) {
                response = SNApplication.getConfig().getOtherExcerpts(activity.hisCustNum, activity.bookExcerpt.getBookId());
            } else {
                response = SNApplication.getConfig().getMyExcerpts(user.getCurrentUser().getAccount(), activity.bookExcerpt.getBookId());
            }

            return response;
        } catch (JSONException e) {
            // A JSONException becomes null, which onPostExecute shows as a network error.
            return null;
        }
    }

    @Override
    protected final ApiResponse doInBackground(Void[] params) {
        return loadExcerpts();
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);

        if (response != null) {
            if (response.getResult() == 0) {
                // With result 0 the payload is taken as the excerpt list, and its size fills the
                // count text; for example, 5 items format total_excerpt_count with 5.
                List excerpts = (List) response.getPayload();
                activity.excerptAdapter.addAll(excerpts);
                activity.excerptAdapter.notifyDataSetChanged();
                activity.rootLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.excerptCountView.setText(activity.getString(R.string.total_excerpt_count, excerpts.size()));
            } else if (response.getResult() == 409) {
                Intent i = new Intent(activity, LoginActivity.class);
                activity.startActivity(i);
                activity.finish();
            } else {
                // Any other result hides the content and shows the server's message inside
                // loadingLayout.
                activity.rootLayout.setVisibility(View.GONE);
                activity.showErrorText(activity.loadingLayout, activity, response.getMessage());
            }
        } else {
            activity.rootLayout.setVisibility(View.GONE);
            activity.showNetworkError(activity.loadingLayout, activity);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
