/*
 * Loads the current user's point balance in the background and shows it in the account screen's
 * point counter.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class LoadScoreTask extends AsyncTask {
    final PersonalCenterAccountActivity activity;

    LoadScoreTask(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    /**
     * Delegates to the single-argument constructor; the byte argument is ignored.
     */
    LoadScoreTask(PersonalCenterAccountActivity accountActivity, byte unused) {
        this(accountActivity);
    }

    private ApiResponse fetchScore() {
        try {
            // Any exception from the lookup or the call becomes a null result.
            return SNApplication.getConfig().getPointAmount(this.activity.userManager.getCurrentUser().getAccount());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchScore();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // The counter shows 0 unless a result of 0 carries data. A null response shows 0 without a
        // toast, and a non-zero result shows the server message and also 0.
        int points = 0;
        if (response != null)
            if (response.getResult() == 0) {
                if (response.getData() != null) {
                    points = ((Integer) response.getPayload()).intValue();
                }
            } else ToastUtil.showToastText(response.getMessage());
        this.activity.epointCountView.setText(String.valueOf(points));
    }
}
