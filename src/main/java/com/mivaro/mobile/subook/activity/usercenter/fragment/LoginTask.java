/*
 * Logs in on a background thread with the account and password from the first TaskParams and
 * reports the outcome through LoginCallback. doInBackground passes those values, plus the
 * slide-verify and fingerprint tokens, to the config's loginWithPassword; any exception ends as a
 * null response. onPostExecute sends a null response to the callback and shows a no-response
 * toast. Result 0 switches the user, broadcasts action_login_success and passes the UserInfo to
 * the callback. Any other result passes null to the callback and toasts the server message, except
 * that -2 skips the callback and a LoginResult needing a verify code skips the toast.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.model2.LoginResult;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

/**
 * Logs in with the account and password from the given params.
 */
public final class LoginTask extends AsyncTask<TaskParams, Object, ApiResponse> {

    /**
     * Dialog and fragment manager are never assigned in this class, so each stays null unless set
     * from elsewhere.
     */
    private LoginCallback callback;
    private SNApplication app = SNApplication.getInstance();
    private LoadingDialog loadingDialog;
    private FragmentManager fragmentManager;

    private String account;
    private String password;

    public LoginTask(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final ApiResponse doInBackground(TaskParams... params) {
        ApiResponse response = null;
        try {
            // An empty params array throws here and is caught, so the task ends with a null
            // response.
            account = params[0].getUserName();
            password = params[0].getPassword();
            response = SNApplication.getConfig().loginWithPassword(account, password, params[0].getSlideVerifyToken(), params[0].getFingerprintToken());
            
        } catch (Exception e) {
        }
        return response;
    }

    @Override
    protected final void onPreExecute() {
        if (loadingDialog != null) {
            loadingDialog.show(fragmentManager, "LoadingDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(ApiResponse apiResponse) {
        super.onPostExecute(apiResponse);
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }

        if (apiResponse == null) {
            // fail to login
            if (callback != null) {
                callback.onLoginResult(null);
            }
            ToastUtil.showToastRes(R.string.network_no_response);
        } else {
            if (apiResponse.getResult() == 0) {
                UserInfo userInfo = (UserInfo) apiResponse.getPayload();
                // The account saved in doInBackground is attached as the user's contact.
                userInfo.setContact(account);
                UserManager userManager = (UserManager) app.getManager("user");
                // The user is switched before the broadcast and callback, so both run with the new
                // user in place.
                userManager.switchUser(userInfo, true);
                //success to login
                SNApplication.getInstance().sendBroadcast(new Intent("action_login_success"));
                if (callback != null) {
                    callback.onLoginResult(userInfo);
                }
                // The display name is read back from UserManager, so it reflects the user set by
                // switchUser.
                String showMsg = ((UserManager) app.getManager("user")).getCurrentUser().getDisplayName();
                ToastUtil.showToastText(showMsg + SNApplication.getInstance().getResources().getString(R.string.msg_login_success));
            } else {
                // Result -2 skips the callback but still shows the message below.
                if (apiResponse.getResult() != -2) {
                	LoginResult loginResult = (LoginResult) apiResponse.getPayload();
                	// When a verify code is required, the method returns before the toast.
                	if ((loginResult != null) && loginResult.isNeedVerifyCode()) {
                		if (callback != null) {
                			callback.onLoginResult(null);
                		}
                		return;
                	}
                	if (callback != null) {
                		callback.onLoginResult(null);
                	}
                }
                ToastUtil.showToastText(apiResponse.getMessage());
            }
        }
    }
}
