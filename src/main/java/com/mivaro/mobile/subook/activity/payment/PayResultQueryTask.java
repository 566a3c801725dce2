/*
 * Works as a three-step AsyncTask. onPreExecute shows a LoadingDialog, doInBackground requests the
 * serial number for params[0] with a false flag, and onPostExecute dismisses the dialog. A success
 * response hands the payload to SNPaymentActivity.startUnionPay. A failure shows the server
 * message, and a null response shows the network-error toast.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

/**
 * Asks the server for the UnionPay serial number of the order and starts UnionPay with it.
 */
final class PayResultQueryTask extends AsyncTask<String, Void, ApiResponse> {

    final SNPaymentActivity activity;
    private LoadingDialog loadingDialog;

    PayResultQueryTask(SNPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        // There is no JSONException handling here. A null response is reported in onPostExecute as
        // a network error.
        return activity.app.getConfig().getUppaySerialNum(params[0], false);
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        if (activity.isDestroyed()) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }

        if (result != null) {
            if (result.getResult() == 0) {
                // The payload is cast to String, so a successful response must carry the serial
                // number as a String.
                SNPaymentActivity.startUnionPay(activity, (String) result.getPayload());
            } else {
                ToastUtil.showToastText(result.getMessage());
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
