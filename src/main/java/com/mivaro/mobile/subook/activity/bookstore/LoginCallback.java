package com.mivaro.mobile.subook.activity.bookstore;

import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.model.UserInfo;

/**
 * Ends a background sign-in started by the web store, the web payment or the chapter purchase
 * screen: the screen's guard is cleared and, when a user came back, its page is loaded again under
 * the new session.
 */
final class LoginCallback implements com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback {
    private BookStoreActivity storeActivity;
    private PaymentActivity paymentActivity;
    private ChapterBuyActivity chapterBuyActivity;

    LoginCallback(BookStoreActivity activity) {
        this.storeActivity = activity;
    }

    LoginCallback(PaymentActivity activity) {
        this.paymentActivity = activity;
    }

    LoginCallback(ChapterBuyActivity activity) {
        this.chapterBuyActivity = activity;
    }

    @Override
    public final void onLoginResult(UserInfo user) {
        if (user != null) {
            ApiClient.syncWebViewCookies();
        }
        if (storeActivity != null) {
            BookStoreActivity.resetLoggingIn(storeActivity);
            if (user != null) {
                BookStoreActivity.markLoginFlag(storeActivity);
                storeActivity.mWebViewStack.getLast().reload();
            }
        } else if (paymentActivity != null) {
            PaymentActivity.resetLoggingIn(paymentActivity);
            if (user != null) {
                paymentActivity.webView.reload();
            }
        } else if (chapterBuyActivity != null) {
            chapterBuyActivity.loggingIn = false;
            if (user != null) {
                chapterBuyActivity.startCurPageTask();
            }
        }
    }
}
