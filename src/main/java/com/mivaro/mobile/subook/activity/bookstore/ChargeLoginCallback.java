package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.model.UserInfo;

/**
 * After a sign-in started by the top-up page, reloads the page under the new session.
 */
final class ChargeLoginCallback implements LoginCallback {
    final ChargePaymentActivity activity;

    ChargeLoginCallback(ChargePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginResult(UserInfo user) {
        activity.loginInProgress = false;
        if (!activity.isFinishing() && user != null) {
            ApiClient.syncWebViewCookies();
            activity.webView.reload();
        }
    }
}
