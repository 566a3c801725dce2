/*
 * Calls the app config's syncInfo in the background with null, 0 and the second and third
 * arguments; the returned string is not used beyond onPostExecute.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;

final class LoginTask extends AsyncTask<String, Void, String> {
    final LoginActivity activity;

    LoginTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    LoginTask(LoginActivity loginActivity, byte marker) {
        this(loginActivity);
    }

    @Override
    protected final String doInBackground(String[] strArr) {
        // Callers must pass at least three strings; the first is not used.
        return SNApplication.getConfig().syncInfo(null, 0, strArr[1], strArr[2]);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
