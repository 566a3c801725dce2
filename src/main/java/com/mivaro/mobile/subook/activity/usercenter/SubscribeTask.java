/*
 * Subscribes the user to one category in the background and updates the row afterwards.
 * doInBackground records the position and sends that entry's category code from the activity's
 * subscriptions list to BookApi. On success onPostExecute marks the entry subscribed and refreshes
 * the adapter; on null it shows the network error view; any other result gets a toast.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;

final class SubscribeTask extends AsyncTask<Integer, Object, Object> {
    /**
     * Written on the background thread before the request and read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    int position;
    final MySubscriptionActivity activity;

    SubscribeTask(MySubscriptionActivity mySubscriptionActivity) {
        this.activity = mySubscriptionActivity;
    }

    private ApiResponse subscribe(Integer... numArr) {
        this.position = numArr[0].intValue();
        try {
            return BookApi.getInstance().addSubscription(String.valueOf(this.activity.subscriptions.get(numArr[0].intValue()).getCode()));
        } catch (JSONException e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Integer[] numArr) {
        return subscribe(numArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        super.onPostExecute(apiResponse);
        if (apiResponse == null) {
            this.activity.showErrorText(this.activity.loadLayout, this.activity, this.activity.getString(R.string.networkerror));
        } else if (apiResponse.getResult() == 0) {
            this.activity.subscriptions.get(this.position).setSubscribed(1);
            this.activity.adapter.notifyDataSetChanged();
            ToastUtil.showToastNow(this.activity.getResources().getString(R.string.subscription_success));
        } else {
            ToastUtil.showToastNow(this.activity.getResources().getString(R.string.no_network));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
