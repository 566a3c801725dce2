/*
 * Standard Android WebView counterpart of the prompt bridge. Below API 17 it parses prompt
 * messages as JSON and dispatches those tagged "snJsBridge", by method name, to the
 * SNJavaScriptBridge given to setBridge. On API 17 and above, and for untagged or unparsable
 * messages, the superclass handles the prompt. onReceivedTitle loads collection scripts whenever
 * collection is allowed.
 */
package com.mivaro.statistics.tools;

import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.statistics.beans.JsBridgeMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewdata 对外接口提供
 */
public class JSWebChromeClient extends WebChromeClient {

    private SNJavaScriptBridge bridge;
    /**
     * 初始化javascript接口对象
     */
    public final void setBridge(SNJavaScriptBridge jsBridge) {
        // Replaces any earlier bridge; while it is null, tagged prompts are passed to the
        // superclass unhandled.
        this.bridge = jsBridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        boolean isJsPrompt = false;
        // From API 17 on, prompts are not inspected at all, even tagged ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONObject object = new JSONObject(message);
            String from = object.getString("tag");
            // A message without "tag" throws JSONException, and a different tag goes to the
            // superclass unchanged.
            if (from.equals("snJsBridge")) {
                String methodName = object.getString("mothedName");
                if (bridge == null) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                } else {
                    // Each branch reads its own keys with getString, which throws on a missing
                    // key; the catch then returns the superclass result and the bridge is not
                    // called. For example, a payload with mothedName "logDebug" and debug "x"
                    // calls logDebug("x").
                    if (JsBridgeMethod.onPushPageData.name().equals(methodName)) {
                        String webviewKey = object.getString("webviewKey");
                        String pageUrl = object.getString("pageUrl");
                        String timingData = object.getString("timingData");
                        bridge.onPushPageData(webviewKey, pageUrl, timingData);
                    } else if (JsBridgeMethod.onPushResData.name().equals(methodName)) {
                        String webviewKey = object.getString("webviewKey");
                        String pageUrl = object.getString("pageUrl");
                        String timingData = object.getString("timingData");
                        bridge.onPushResData(webviewKey, pageUrl, timingData);
                    } else if (JsBridgeMethod.onSaveResult.name().equals(methodName)) {
                        String webviewKey = object.getString("webviewKey");
                        bridge.onSaveResult(webviewKey);
                    } else if (JsBridgeMethod.onCollectJsError.name().equals(methodName)) {
                        String webviewKey = object.getString("webviewKey");
                        String fileName = object.getString("filename");
                        String isMsg = object.getString("msg");
                        // Line and column numbers are read as strings and passed on without
                        // conversion.
                        String isLineNum = object.getString("lineno");
                        String isCol = object.getString("colno");
                        String href = object.getString("href");
                        String stack = object.getString("stacks");
                        bridge.onCollectJsError(webviewKey, fileName, isMsg, isLineNum, isCol, href, stack);
                    } else if (JsBridgeMethod.logDebug.name().equals(methodName)) {
                        String debug = object.getString("debug");
                        bridge.logDebug(debug);
                    } else if (JsBridgeMethod.onPushAjaxData.name().equals(methodName)) {
                        String webviewKey = object.getString("webviewKey");
                        String pageUrl = object.getString("pageUrl");
                        String timingData = object.getString("timingData");
                        bridge.onPushAjaxData(webviewKey, pageUrl, timingData);
                    }
                    // Reached for every tagged prompt that has a bridge, including one with an
                    // unknown method name, so the page's prompt call returns without a dialog.
                    result.confirm();
                    return true;
                }
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        } catch (JSONException e) {
            // Parse or dispatch failures are logged and answered by the superclass, whose result
            // becomes the return value.
            e.printStackTrace();
            StatisticsLog.error("onJsPrompt:JSONException");
            isJsPrompt = super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsLog.error("onJsPrompt:Exception");
            isJsPrompt = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return isJsPrompt;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        StatisticsLog.debug("onReceivedTitle time: " + System.currentTimeMillis());

        if (Utils.isDataCollectable()) {
            // Collection scripts are loaded on every title event, so a page that changes its title
            // gets them again; below API 17, addJavascriptInterface.js comes first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.loadUrl(Utils.buildWebviewScript(view.getContext(), "addJavascriptInterface.js"));
            }
            view.loadUrl(Utils.buildWebviewScript(view.getContext(),"imageload.js"));
        }
    }

}
