/*
 * Loads the user's subscriptions in the background. Depending on the outcome, it switches the
 * subscription screen to its list, to an error text in the loading layout, or to the login screen.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class MySubscriptionLoadTask extends AsyncTask {
    final MySubscriptionActivity activity;

    MySubscriptionLoadTask(MySubscriptionActivity subscriptionActivity) {
        this.activity = subscriptionActivity;
    }

    /**
     * Every exception, JSON or otherwise, yields null, which onPostExecute reports as a network
     * error.
     */
    private static ApiResponse fetchSubscription() {
        try {
            return BookApi.getInstance().getMySubscriptions();
        } catch (JSONException e) {
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchSubscription();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (response == null) {
            this.activity.showErrorText(this.activity.loadLayout, this.activity, this.activity.getString(R.string.networkerror));
            return;
        }
        // Result 0 swaps the loading layout for the list before rendering the response.
        if (response.getResult() == 0) {
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.loadLayout.setVisibility(View.GONE);
            this.activity.showSubscriptions(response, 1);
            return;
        }
        // Result 409 sends the user to LoginActivity and finishes this screen, so back does not
        // return to the unloaded list.
        if (response.getResult() == 409) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // Any other result shows the server's message in the loading layout.
        this.activity.showErrorText(this.activity.loadLayout, this.activity, response.getMessage());
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
