/*
 * Pays the current order with points in the background through payWithPoints, using only the first
 * execute argument. It then reacts on the main thread the same way as the exchange payment task. A
 * LoadingDialog covers the request from onPreExecute until onPostExecute dismisses it. On success
 * it returns result code 100, records the chapters, logs the order id and finishes. A login error
 * opens the login prompt, any other error shows a toast, and a null response is treated as a
 * network failure.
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

final class PayDetailQueryTask extends AsyncTask<String, Void, ApiResponse> {

    final SNPaymentActivity activity;
    private LoadingDialog loadingDialog;

    PayDetailQueryTask(SNPaymentActivity activity) {
        this.activity = activity;
    }

    private ApiResponse queryOrder(String... params) {
        ApiResponse result = null;
        try {
            // Only params[0] is read. A JSONException leaves result null.
            result = activity.app.getConfig().payWithPoints(params[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        return queryOrder(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        // No dialog dismissal or UI update happens once the activity is destroyed.
        if (activity.isDestroyed()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }

        if (result != null) {
            // Success is result 0. orderInfo must already be set, because its id is read for
            // statistics.
            if (result.getResult() == 0) {
                ToastUtil.showToastText("支付成功");
                activity.setResult(100);

                activity.recordPurchasedChapters();

                StatisticsProcessor.setOrder(String.valueOf(activity.orderInfo.getOrderId()), "");
                activity.finish();
            } else {
                // The login-related codes are checked first. Every other failure falls through to
                // a plain message toast.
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
