/*
 * Navigation callbacks for SdkAccountWapActivity's WebView. Page start, page finish, load errors
 * and SSL errors run the default handling and then log through EpaLog. shouldOverrideUrlLoading
 * checks each URL against the activity's successUrlPrefix, which onCreate sets for the current
 * flow. A match shows a flow-specific toast, closes the activity and stops the load; any other URL
 * gets the default behaviour.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class WapViewClient
        extends WebViewClient {

    final SdkAccountWapActivity activity;

    WapViewClient(SdkAccountWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        EpaLog.logErrorWithTag("SdkAccountWapActivity", "onPageFinished:" + url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        EpaLog.logErrorWithTag("SdkAccountWapActivity", "onPageStarted:" + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        EpaLog.logErrorWithTag("SdkAccountWapActivity", "onReceivedError:" + failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        EpaLog.logErrorWithTag("SdkAccountWapActivity", "onReceivedSslError");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean bool = false;
        EpaLog.logErrorWithTag("SdkAccountWapActivity", "shouldOverrideUrlLoading:" + url);
        // An empty or null URL only shows a toast saying the URL cannot be empty and to try again
        // later, then returns false, leaving the WebView to handle it.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("url不能为空，稍后重试！");
        } else {
            bool = url.startsWith(this.activity.successUrlPrefix);
            if (bool) {
                // isRegist picks the message, either registration success or password recovery
                // success, and both ask the user to log in.
                if (this.activity.isRegist) {
                    ToastUtils.showToast("注册成功，请登录！");
                } else {
                    ToastUtils.showToast("找回密码成功，请登录！");
                }
                this.activity.finish();
            } else {
                bool = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return bool;
    }

}
