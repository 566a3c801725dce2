/*
 * Chrome client for the general web screen: alerts and prompts go to the activity's own handlers,
 * and each received page title is shown in the activity's title text.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

final class WapChromeClient extends WebChromeClient {
    final WapActivity activity;

    WapChromeClient(WapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        this.activity.showJsAlert(message, jsResult);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Returning true hands the prompt to handleJsPrompt, which must complete jsPromptResult
        // for the page script to resume.
        this.activity.handleJsPrompt(url, message, jsPromptResult);
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        EpaLog.logDebug("ChromeClient", "onReceivedTitle");
        super.onReceivedTitle(webView, title);
        // The title view is made visible even when the title is empty; its previous text is then
        // kept.
        this.activity.titleText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            this.activity.titleText.setText(title);
        }
    }
}
