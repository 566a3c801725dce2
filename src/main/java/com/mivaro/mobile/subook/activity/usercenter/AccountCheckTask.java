/*
 * Checks a typed user name on a background thread through the app config and, only when the check
 * returns true, makes the login activity's sliding layout visible; a failed call yields null and
 * leaves the layout as it is.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;

final class AccountCheckTask extends AsyncTask<String, Void, Object> {
    final LoginActivity activity;

    AccountCheckTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * Only the first argument is checked; any exception is printed and turned into null, which
     * onPostExecute treats like false.
     */
    private static Boolean checkUsername(String... strArr) {
        try {
            return SNApplication.getConfig().checkUsername(strArr[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(String[] strArr) {
        return checkUsername(strArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        // null when the check failed
        if (Boolean.TRUE.equals(bool)) {
            this.activity.slidingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
