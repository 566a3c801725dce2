package com.mivaro.mobile.subook.activity.bookstore;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Loads the account balance shown on the e-wallet payment screen; a 409 answer means the session
 * ended and the login screen opens.
 */
final class BalanceTask extends AsyncTask<Void, Void, ApiResponse> {
    final EPaymentActivity activity;

    BalanceTask(EPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ApiResponse doInBackground(Void... params) {
        try {
            UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
            return SNApplication.getConfig().getPointAmount(user.getUserId());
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
        if (response == null) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else if (response.getResult() == 0) {
            activity.balanceText.setText(String.valueOf(response.getPayload()));
        } else if (response.getResult() == 409) {
            activity.gotoLogin();
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }
}
