package com.uc.webview.export;

/**
 * Stand-in for the UC WebView SDK's answer to a page prompt (com.uc.webview.export.JsPromptResult),
 * which no registry serves. With no UC engine there is no page waiting for the answer.
 */
public class JsPromptResult {

    public void confirm() {
    }
}
