/*
 * Sets the browser screen's title from each page title, falling back to the screen's own title
 * field when the page gives none.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.mobile.subook.utils.view.ProgressChromeClient;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;

final class OtherBrowserChromeClient extends ProgressChromeClient {
    final OtherBrowserEngineActivity activity;

    OtherBrowserChromeClient(OtherBrowserEngineActivity browserActivity, ProgressWebView webView) {
        super(webView);
        this.activity = browserActivity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // TextUtils.isEmpty covers both null and empty titles, so a page without a title restores
        // the default and never shows a blank.
        if (TextUtils.isEmpty(title)) {
            this.activity.setTitle(this.activity.title);
            return;
        }
        this.activity.setTitle(title);
    }
}
