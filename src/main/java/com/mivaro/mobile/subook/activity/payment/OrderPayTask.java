/*
 * Sends the order payment request for SNPaymentActivity in the background and handles the answer
 * on the main thread. onPreExecute shows a LoadingDialog. doInBackground calls exchangePay with
 * the first two execute arguments. onPostExecute dismisses the dialog and then completes the
 * purchase, asks the user to log in, or shows an error toast. The task reads the activity's app,
 * orderInfo and loadingLayout, so these must be ready before it runs.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.statistics.StatisticsProcessor;

import org.json.JSONException;

final class OrderPayTask extends AsyncTask<String, Void, ApiResponse> {

    final SNPaymentActivity activity;
    private LoadingDialog loadingDialog;

    OrderPayTask(SNPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * params must hold at least two values. A JSONException is only printed and yields null, which
     * onPostExecute reports as a network error.
     */
    private ApiResponse payOrder(String... params) {
        ApiResponse result = null;
        try {
            result = activity.app.getConfig().exchangePay(params[0], params[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return payOrder(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        // A late callback after the activity is destroyed returns here, before touching the dialog
        // or any views.
        if (activity.isDestroyed()) {
            return;
        }

        if (loadingDialog != null) {
            // dismissAllowingStateLoss does not throw if the activity has already saved its
            // instance state.
            loadingDialog.dismissAllowingStateLoss();
        }

        if (result != null) {
            // A result of 0 is success: result code 100 goes back to the caller, the purchased
            // chapters are recorded and the order id is sent to statistics, and only then does the
            // activity finish.
            if (result.getResult() == 0) {
                ToastUtil.showToastText("支付成功");
                activity.setResult(100);

                activity.recordPurchasedChapters();

                StatisticsProcessor.setOrder(String.valueOf(activity.orderInfo.getOrderId()), "");
                activity.finish();
            } else {
                // Both login error codes open the login prompt on loadingLayout. Any other code
                // shows the server's message.
                if (result.getErrorCode().equals("common.2.userNotLoggedIn")
                        || result.getErrorCode().equals("common.2.userMultiLoggedIn")) {
                    activity.showNeedLogin(activity.loadingLayout, activity, result.getMessage());
                } else {
                    ToastUtil.showToastText(result.getMessage());
                }
            }
        } else {
            ToastUtil.showToastRes(R.string.networkerror);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Bundle args = new Bundle();
        loadingDialog = LoadingDialog.newInstance(args);
        loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }
}
