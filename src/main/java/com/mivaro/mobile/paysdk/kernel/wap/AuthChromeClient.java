/*
 * Chrome handler for AuthWapActivity's WebView. It shows page alert() calls as native dialogs,
 * treats prompt() calls as a JSON command channel, and hides the title bar once a page title
 * arrives. A prompt whose methodName is selectImageFromJs or idCardTime opens UploadImageActivity
 * with an int extra, then sets result code 1 and finishes the web page. Any other prompt is just
 * confirmed, and so are prompts that fail JSON or number parsing.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.kernel.auth.UploadImageActivity;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthChromeClient
    extends WebChromeClient {
    final AuthWapActivity activity;

    AuthChromeClient(AuthWapActivity activity) {
        this.activity = activity;
    }


    /**
     * Returning true tells the WebView the alert is handled here. The dialog is not cancelable, so
     * the page's alert() stays pending until OK confirms result through AuthJsConfirmListener.
     */
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
            new AuthJsConfirmListener(activity, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }


    /**
     * Expects message to be JSON such as {"methodName":"idCardTime","jsonValue":"1"}, which opens
     * UploadImageActivity with timePosition 1. Returning true keeps the WebView's own prompt
     * dialog from showing.
     */
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
        JsPromptResult result) {
        try {
            JSONObject jsonObj = new JSONObject(message);
            String methodName = jsonObj.getString("methodName");
            String jsonValue = null;
            if (jsonObj.has("jsonValue")) {
                jsonValue = jsonObj.getString("jsonValue");
            }
            ActivityHolder holder = new ActivityHolder(activity);
            if ("selectImageFromJs".equals(methodName)) {
                Intent intent = new Intent(holder.activity, UploadImageActivity.class);
                Bundle bundle = new Bundle();
                // jsonValue stays null when the key is absent. Integer.parseInt on null or on
                // non-numeric text throws NumberFormatException, which the catch below turns into
                // a plain confirm before anything is started.
                bundle.putInt("position", Integer.parseInt(jsonValue));
                intent.putExtras(bundle);
                holder.activity.startActivity(intent);
                // The page's prompt() is answered before the activity closes. Result code 1 marks
                // this hand-off to UploadImageActivity.
                result.confirm();
                holder.activity.setResult(1);
                holder.activity.finish();
            } else if ("idCardTime".equals(methodName)) {
                Intent intent = new Intent(holder.activity, UploadImageActivity.class);
                Bundle bundle = new Bundle();
                // Same flow as the branch above, but the number goes into the timePosition extra
                // instead of position.
                bundle.putInt("timePosition", Integer.parseInt(jsonValue));
                intent.putExtras(bundle);
                holder.activity.startActivity(intent);
                result.confirm();
                holder.activity.setResult(1);
                holder.activity.finish();
            } else {
                result.confirm();
            }
        } catch (JSONException e) {
            EpaLog.logErrorUntagged(e);
            result.confirm();
        } catch (NumberFormatException e) {
            result.confirm();
        }
        return true;
    }

    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        EpaLog.logDebug("ChromeClient", "onReceivedTitle");

        // Both the title text and the whole bar are hidden each time a title arrives, so the bar
        // that onCreate hid stays out of view.
        activity.titleText.setVisibility(View.GONE);
        activity.titleBar.setVisibility(View.GONE);
        super.onReceivedTitle(view, title);
    }

}
