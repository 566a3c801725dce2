/*
 * Cancels one category subscription in the background through BookApi.deleteSubscription; on
 * success it sets the row at the given position back to unsubscribed and refreshes
 * SubscriptionManagerActivity's list. execute takes the category code and the row index, both as
 * strings.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.CategoryInfo;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;

final class UnsubscribeTask extends AsyncTask<String, Void, ApiResponse> {
    final SubscriptionManagerActivity activity;
    /**
     * Written in doInBackground and read later in onPostExecute, which AsyncTask runs afterwards.
     */
    int position;

    UnsubscribeTask(SubscriptionManagerActivity subscriptionManagerActivity) {
        super();
        this.activity = subscriptionManagerActivity;
    }

    @Override
    protected final ApiResponse doInBackground(String[] params) {
        // params[1] must be a decimal index; it is parsed before the try, so a bad value is not
        // caught below.
        position = Integer.parseInt(params[1]);
        try {
            // Every exception from the call is caught and the method falls through to return null.
            return BookApi.getInstance().deleteSubscription(params[0]);
        } catch (JSONException jsone) {

        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);

        // A null result puts the network-error text into loadLayout; a nonzero result only shows a
        // toast and keeps the list as it is.
        if (response == null) {
            activity.showErrorText(activity.loadLayout, activity, activity.getString(R.string.networkerror));
        } else {
            int errno = response.getResult();
            if (errno == 0) {

                // Only the local flag is reset, to 0; notifyDataSetChanged makes the adapter show
                // that row's subscribe label again.
                CategoryInfo sub = activity.subscription.getSubList().get(position);
                sub.setSubscribed(0);
                activity.subscriptionAdapter.notifyDataSetChanged();

                ToastUtil.showToastNow(activity.getResources().getString(R.string.cancel_subscription_success));
            } else {
                ToastUtil.showToastNow(activity.getResources().getString(R.string.no_network));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
