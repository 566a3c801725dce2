package com.uc.webview.export;

/**
 * Stand-in for the UC WebView SDK's settings (com.uc.webview.export.WebSettings), which no registry
 * serves. There is no UC engine here to read them, so the switches the code sets change nothing.
 */
public class WebSettings {

    public void setJavaScriptEnabled(boolean flag) {
    }

    public void setDomStorageEnabled(boolean flag) {
    }
}
