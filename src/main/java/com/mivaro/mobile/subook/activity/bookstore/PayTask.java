package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Pays the order of the e-wallet payment screen. A points order is paid on the server; an
 * e-wallet order goes to the pay SDK's cashier, which asks for the payment password itself.
 * Success hands result 100 to the caller.
 */
final class PayTask extends AsyncTask<Void, Void, ApiResponse> {
    final EPaymentActivity activity;

    PayTask(EPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!activity.isPointPay) {
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", activity.orderId);
            bundle.putString("appId", "YOUR_APP_ID");
            CashierSession.getInstance().start(bundle, activity);
            cancel(false);
            return;
        }
        activity.disableInput();
        activity.loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            return SNApplication.getConfig().pointBuy(activity.orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (activity.isDestroyed()) {
            return;
        }
        activity.loadingDialog.dismissAllowingStateLoss();
        activity.enableInput();
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            ToastUtil.showToastRes(R.string.pay_success);
            activity.setResult(100);
            activity.finish();
        } else if (response.getResult() == 409) {
            activity.gotoLogin();
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
