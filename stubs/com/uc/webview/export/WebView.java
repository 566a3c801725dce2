package com.uc.webview.export;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the UC WebView SDK's browser view (com.uc.webview.export.WebView), which no registry
 * serves. There is no UC browser engine here: the view shows nothing, loads nothing (progress stays
 * 0) and calls no client or script object.
 */
public class WebView extends FrameLayout {

    private final WebSettings settings = new WebSettings();

    public WebView(Context context) {
        super(context);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void removeJavascriptInterface(String name) {
    }

    public void setWebViewClient(WebViewClient client) {
    }

    public void setWebChromeClient(WebChromeClient client) {
    }

    public void loadUrl(String url) {
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    }

    /** Load progress in percent. */
    public int getProgress() {
        return 0;
    }
}
