package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;

final class WapChromeClient extends WebChromeClient {
    final TransferWapViewActivity activity;

    WapChromeClient(TransferWapViewActivity paramWapViewActivity) {
        this.activity = paramWapViewActivity;
    }

    @Override
    public final boolean onJsAlert(WebView paramWebView, String paramString1,
                                   String paramString2, final JsResult paramJsResult) {
        // Shows the page's alert message in a non-cancelable dialog, so the user must press the
        // button that confirms the JsResult.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(paramString2);
        localBuilder.setPositiveButton(
                17039370, new JsConfirmClickListener(this.activity, paramJsResult)
        );
        localBuilder.setCancelable(false);
        localBuilder.create();
        localBuilder.show();
        // Returning true tells the WebView the alert was handled here.
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView paramWebView, String paramString1,
                                    String paramString2, String paramString3,
                                    JsPromptResult paramJsPromptResult) {
        // Cancels the JsPromptResult and returns true, so no default prompt dialog is shown.
        paramJsPromptResult.cancel();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        super.onProgressChanged(paramWebView, paramInt);
    }

    @Override
    public final void onReceivedTitle(WebView paramWebView, String paramString) {
        Logger2.debugWithTag("ChromeClient", "onReceivedTitle");
        super.onReceivedTitle(paramWebView, paramString);
    }
}
