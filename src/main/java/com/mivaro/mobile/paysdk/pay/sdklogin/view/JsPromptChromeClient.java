package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class JsPromptChromeClient
        extends WebChromeClient {
    final SdkAccountWapActivity activity;

    JsPromptChromeClient(SdkAccountWapActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the non-registration flow handles a JSON message whose methodName is "closeWebView".
     * Returning true always suppresses the default prompt dialog; any other prompt is cancelled.
     */
    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!this.activity.isRegist) {
            try {
                JSONObject json = new JSONObject(message);
                if ("closeWebView".equals(json.getString("methodName"))) {
                    this.activity.finish();
                    result.confirm();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result.cancel();
        return true;
    }
}
