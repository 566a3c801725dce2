/*
 * Loads the list of recommended apps in the background for SoftRecommendActivity. onPreExecute
 * shows a loading dialog and doInBackground calls getRecommendedApps. onPostExecute dismisses the
 * dialog, then either appends the apps to recommendAdapter or shows a toast and closes the screen.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.AppInfo;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONException;

final class SoftRecommendLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    final SoftRecommendActivity activity;
    private LoadingDialog loadingDialog;

    SoftRecommendLoadTask(SoftRecommendActivity softRecommendActivity) {
        super();
        this.activity = softRecommendActivity;
    }

    SoftRecommendLoadTask(SoftRecommendActivity softRecommendActivity, byte unused) {
        this(softRecommendActivity);
    }

    /**
     * Static because it only calls the shared config; a JSONException becomes null and is handled
     * the same way as a network failure.
     */
    private static ApiResponse loadSoftList() {
        try {
            return SNApplication.getConfig().getRecommendedApps();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected final ApiResponse doInBackground(Void[] params) {
        return loadSoftList();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);

        // Dismissed before any branch, so the dialog closes on every outcome; this relies on
        // onPreExecute having created it.
        loadingDialog.dismissAllowingStateLoss();

        if (response != null) {
            if (response.getResult() == 0) {
                // Result 0 means the payload is a list of AppInfo; addAll appends it to whatever
                // the adapter already holds.
                List<AppInfo> softs = (List<AppInfo>) response.getPayload();
                activity.recommendAdapter.addAll(softs);
                activity.recommendAdapter.notifyDataSetChanged();
            } else {
                // A nonzero result shows the server's message and finishes the activity, and a
                // null response below does the same with the network-error text.
                ToastUtil.showToastText(response.getMessage());
                activity.finish();
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        Bundle args = new Bundle();
        LoadingDialog.setMessage(args, activity.getResources().getString(R.string.loading));
        loadingDialog = LoadingDialog.newInstance(args);
        loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }
}
