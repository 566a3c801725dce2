/*
 * Fetches the user's subscription list in the background. On the UI thread it stores the list on
 * SubscriptionManagerActivity, refreshes the adapter and swaps the loading layout for the list. A
 * failure shows an error in the loading layout.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.SubListGroup;

import org.json.JSONException;

final class SubscriptionInfoTask extends AsyncTask<Object, Void, ApiResponse> {
    final SubscriptionManagerActivity activity;

    SubscriptionInfoTask(SubscriptionManagerActivity activity_) {
        this.activity = activity_;
    }

    /**
     * Every exception from getSubList is caught and becomes null, so onPostExecute shows the
     * network-error text for any failure, not only for connection problems.
     */
    private static ApiResponse fetchSubscriptionInfo() {
        try {
            return BookApi.getInstance().getSubList();
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (response != null) {
            if (response.getResult() == 0) {
                this.activity.subscription = (SubListGroup) response.getPayload();
                // A success with a null payload leaves the loading layout showing, because neither
                // the list nor an error is displayed.
                if (this.activity.subscription != null) {
                    this.activity.subscriptionAdapter.notifyDataSetChanged();
                    this.activity.loadLayout.setVisibility(View.GONE);
                    this.activity.subscriptionList.setVisibility(View.VISIBLE);
                }
            } else {
                this.activity.showErrorText(this.activity.loadLayout, this.activity, response.getMessage());
            }
        } else {
            this.activity.showErrorText(this.activity.loadLayout, this.activity, this.activity
                  .getString(R.string.networkerror));
        }
    }

    @Override
    protected final ApiResponse doInBackground(Object[] params) {
        return fetchSubscriptionInfo();
    }

}
