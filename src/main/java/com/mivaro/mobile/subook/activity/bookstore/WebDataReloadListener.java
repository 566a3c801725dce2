/*
 * Reloads BookDetailWebActivity's page after a login attempt. When a user comes back, it syncs the
 * WebView cookies, waits, syncs again and reloads, so the reload carries the synced cookies. A
 * null user or a finishing activity leaves the page as it is.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.model.UserInfo;

import java.util.concurrent.TimeUnit;

final class WebDataReloadListener implements LoginCallback {
    final BookDetailWebActivity webActivity;

    WebDataReloadListener(BookDetailWebActivity activity) {
        this.webActivity = activity;
    }

    @Override
    public final void onLoginResult(UserInfo userInfo) {
        if (this.webActivity.isFinishing()) {
            return;
        }
        if (userInfo != null) {
            this.webActivity.app.getConfig();
            ApiClient.syncWebViewCookies();
            try {
                // The 500 ms sleep blocks whichever thread calls onLoginResult.
                TimeUnit.MILLISECONDS.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.webActivity.app.getConfig();
            ApiClient.syncWebViewCookies();
            this.webActivity.webView.reload();
        }
    }
}
