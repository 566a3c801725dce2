/*
 * Replaces the WebView's JavaScript dialogs for TransferWapViewActivity: alerts become a native
 * dialog and prompts are refused. Progress and title events go to the default handling, the title
 * event after a debug log.
 */
package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class WapChromeClient extends WebChromeClient {
    final TransferWapViewActivity activity;

    WapChromeClient(TransferWapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url,
                                   String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(
                android.R.string.ok, new JsConfirmClickListener(this.activity, result)
        );
        // The dialog cannot be dismissed with Back or an outside tap, so OK is the only way to
        // confirm the result and release the page.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView that this method handles the alert. The page's alert
        // call stays blocked until JsConfirmClickListener confirms the result.
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url,
                                    String message, String defaultValue,
                                    JsPromptResult result) {
        // Cancels the JsPromptResult and returns true, so no default prompt dialog is shown.
        result.cancel();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        Logger.debugWithTag("ChromeClient", "onReceivedTitle");
        super.onReceivedTitle(view, title);
    }
}
