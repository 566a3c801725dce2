/*
 * Loads a user's subscriptions in the background with BookApi and shows them in
 * MySubscriptionActivity. On success onPostExecute reveals the list, hides the loading layout and
 * calls showSubscriptions with 2. A 409 result opens LoginActivity and closes this screen, null
 * shows the network error text, and any other result shows the server message.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class SubscriptionLoadTask extends AsyncTask<String, Void, Object> {
    final MySubscriptionActivity activity;

    SubscriptionLoadTask(MySubscriptionActivity mySubscriptionActivity) {
        this.activity = mySubscriptionActivity;
    }

    /**
     * Only the first argument is sent; every exception, JSON or otherwise, becomes null, so the UI
     * thread shows the network error instead of the task failing.
     */
    private static ApiResponse loadSubscriptions(String... strArr) {
        try {
            return BookApi.getInstance().getUserSubscriptions(strArr[0]);
        } catch (JSONException e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(String[] strArr) {
        return loadSubscriptions(strArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        if (apiResponse == null) {
            this.activity.showErrorText(this.activity.loadLayout, this.activity, this.activity.getString(R.string.networkerror));
        } else if (apiResponse.getResult() == 0) {
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.loadLayout.setVisibility(View.GONE);
            this.activity.showSubscriptions(apiResponse, 2);
        } else if (apiResponse.getResult() == 409) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.activity.showErrorText(this.activity.loadLayout, this.activity, apiResponse.getMessage());
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
