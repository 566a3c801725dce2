/*
 * Sets up a standard Android WebView for collection and injects scripts after each page finishes
 * loading. init turns on JavaScript and DOM storage and builds the SNJavaScriptBridge for the
 * given tag, exposing it as "snJsBridge" from API 17. pageLoadFinished is cleared in onPageStarted
 * and set in onPageFinished, which limits injection to once per load.
 */
package com.mivaro.statistics.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.statistics.config.SdkConfig;

/**
 * WebViewdata 对外接口提供
 */
public class JSWebViewClient extends WebViewClient {

    private boolean pageLoadFinished;

    private SNJavaScriptBridge bridge;


    /**
     * 初始化WebViewClient
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected final void init(WebView webView, String tag) {
        // With collection off, nothing is configured and getBridge keeps returning null.
        if (!Utils.isDataCollectable()) {
            StatisticsLog.debug("No need collect webview, so not execute init");
            return;
        }

        try {
            // 开启js
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            bridge = new SNJavaScriptBridge(tag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Below API 17 no interface is added here, leaving those versions to the prompt
                // path in JSWebChromeClient.
                webView.addJavascriptInterface(bridge, "snJsBridge");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The HONEYCOMB guard matches the API level where removeJavascriptInterface first
                // exists.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
        } catch (Exception e) {
            // An exception stops setup midway and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 获取页面是否加载完毕
     */
    public final boolean isPageLoadFinished() {
        return pageLoadFinished;
    }

    /**
     * 获取js与java交互对象
     */
    public final SNJavaScriptBridge getBridge() {
        return this.bridge;
    }




    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        StatisticsLog.debug("onPageFinished... time: " + System.currentTimeMillis()
                + ", getProgress: " + webView.getProgress() + ", url: " + url);
        if (Utils.isDataCollectable() && webView.getProgress() == 100
                && !pageLoadFinished && URLUtil.isNetworkUrl(url)) {
            SdkConfig config = StatisticsService.getInstance().getSampleConfig();
            if (config != null) {
                // config.getMode() is written into the page as a global before sn_webview.js
                // loads; without a sample config the variable is not defined.
                webView.loadUrl("javascript: var _sn_webviewLatency=" + config.getMode() + ";");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.loadUrl(Utils.buildWebviewScript(webView.getContext(), "addJavascriptInterface.js"));
            }
            webView.loadUrl(Utils.buildWebviewScript(webView.getContext(),"sn_webview.js"));
            pageLoadFinished = true;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        long time = System.currentTimeMillis();
        // Clearing the flag on each start lets the next load inject again.
        pageLoadFinished = false;
        StatisticsLog.debug("onPageStarted... [" + time + "] url :" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        StatisticsLog.debug("onReceivedError...errorCode: " + errorCode
                + "\n description: " + description
                + "\n failingUrl: " + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
