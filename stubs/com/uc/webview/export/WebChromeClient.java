package com.uc.webview.export;

/**
 * Stand-in for the UC WebView SDK's browser-chrome callbacks (com.uc.webview.export.WebChromeClient),
 * which no registry serves: the callbacks the statistics module overrides.
 */
public class WebChromeClient {

    /** False: the prompt is not handled here. */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
