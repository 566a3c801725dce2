/*
 * Chrome client for the NewAuth web screen: it routes page alerts to the activity's dialog,
 * cancels page prompts, and hides the activity's title bar and title text whenever a page title
 * arrives.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class NewAuthChromeClient extends WebChromeClient {
    final NewAuthWapActivity activity;

    NewAuthChromeClient(NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true tells WebView the alert is handled here, so the activity must confirm or
        // cancel jsResult or the page's script stays blocked.
        this.activity.showJsAlert(message, jsResult);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // The prompt is claimed as handled and cancelled, so no dialog is shown and the page's
        // script goes on.
        jsPromptResult.cancel();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        EpaLog.logDebug("ChromeClient", "onReceivedTitle");
        // Each received title hides both title views rather than showing the page title.
        this.activity.titleText.setVisibility(View.GONE);
        this.activity.titleBar.setVisibility(View.GONE);
        super.onReceivedTitle(webView, title);
    }
}
