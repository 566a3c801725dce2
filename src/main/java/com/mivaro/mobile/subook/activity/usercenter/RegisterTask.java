/*
 * Registers a phone account in the background and reports the outcome on RegisterActivityStepTwo.
 * onPreExecute shows a loading dialog that cannot be cancelled. register encrypts the password
 * with RSA under EnvConfig.rsaKeySecondary and calls registerByPhone, and onPostExecute dismisses
 * the dialog and parses the JSON reply. On a COMPLETE status it returns the username and password
 * to the caller through setResult and finishes the activity.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.CryptoUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.statistics.StatisticsProcessor;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask extends AsyncTask<String, Void, String> {
    final RegisterActivityStepTwo activity;
    LoadingDialog loadingDialog;
    /**
     * Filled from the params so onPostExecute can put them into the result intent; execute must be
     * called with the username first and the password second.
     */
    String username = "";
    String password = "";

    RegisterTask(RegisterActivityStepTwo activity) {
        super();
        this.activity = activity;
    }

    RegisterTask(RegisterActivityStepTwo activity, byte unused) {
        this(activity);
    }

    private String register(String... params) {
        try {
            username = params[0];
            password = params[1];
            String encryptedPassword = CryptoUtil.rsaEncrypt(password, EnvConfig.rsaKeySecondary);
            return SNApplication.getConfig().registerByPhone(username, encryptedPassword);
        } catch (Exception e) {
            // Any failure, including too few params or an encryption error, gives null, which
            // onPostExecute shows as a network error.
            return null;
        }
    }

    @Override
    protected final String doInBackground(String... params) {
        return register(params);
    }

    @Override
    protected final void onPostExecute(String response) {
        super.onPostExecute(response);

        // The dialog is dismissed first on every path; dismissAllowingStateLoss does not throw if
        // the activity state has already been saved.
        loadingDialog.dismissAllowingStateLoss();

        // A null or empty reply counts as a failed request, so only the network-error toast is
        // shown.
        if (TextUtils.isEmpty(response)) {
            ToastUtil.showToastRes(R.string.networkerror);
        } else {
            boolean success = false;

            try {
                JSONObject jsonResponse = new JSONObject(response);

                if(jsonResponse.has("Status")){
                    // Only the exact Status value COMPLETE counts as success; otherwise the
                    // server's Desc text is shown if present, or else a generic failure toast.
                    if ("COMPLETE".equals(jsonResponse.getString("Status"))) {
                        ToastUtil.showToastRes(R.string.register_success);

                        success = true;

                        Intent intent = new Intent();
                        intent.putExtra("username", username);
                        intent.putExtra("password", password);
                        // Result code 100 carries the credentials back to the activity that
                        // started this one.
                        activity.setResult(100, intent);

                        StatisticsProcessor.setRegistr(username);
                    }else if(jsonResponse.has("Desc")){
                        ToastUtil.showToastText(jsonResponse.getString("Desc"));
                    }else{
                        ToastUtil.showToastRes(R.string.register_failed_please_try_again_later);
                    }
                }else{
                    ToastUtil.showToastRes(R.string.register_failed_please_try_again_later);
                }
            } catch (JSONException jsone) {
                jsone.printStackTrace();
                ToastUtil.showToastRes(R.string.register_failed_please_try_again_later);
            }

            // finish runs only when success was set, so every failure path leaves the user on the
            // form to try again.
            if (success) {
                activity.finish();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        Bundle args = new Bundle();
        // Passing false to setCancelableArg stops the user from dismissing the dialog while the
        // request runs.
        LoadingDialog.setCancelableArg(args, false);
        loadingDialog = LoadingDialog.newInstance(args);
        loadingDialog.show(activity.getSupportFragmentManager(), "LoadingDialog");
    }
}
