/*
 * Intercepts navigation in the payment web page and routes each URL by its prefix. A checkout
 * prefix starts the pay SDK cashier, and an alert prefix goes to
 * SNPaymentWebActivity.handleWebCallback. Any other URL either ends the activity through
 * finishWithSuccess or is loaded through SNInstrumentation. Every URL is parsed into a UrlPayload
 * stored in activity.payResult, so each navigation replaces the previous payload. The remaining
 * overrides only delegate to ProgressWebViewClient.
 */
package com.mivaro.mobile.subook.activity.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.mivaro.mobile.subook.activity.bookstore.CustomProgressWebView;
import com.mivaro.mobile.subook.activity.bookstore.ProgressWebViewClient;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.statistics.tools.SNInstrumentation;

final class PaymentWebViewClient extends ProgressWebViewClient {

    final SNPaymentWebActivity activity;

    public PaymentWebViewClient(SNPaymentWebActivity activity, CustomProgressWebView progressWebView) {
        super(progressWebView);
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL is parsed here, ordinary pages included, before any prefix test.
        activity.payResult = new UrlPayload(url);
        // The prefix comparison ignores case.
        if ("snbookcheckoutcounter".equalsIgnoreCase(activity.payResult.getPrefix())) {

            //启动支付sdk
            Bundle bundle = new Bundle();
            // getOrderInfo must be non-null for this prefix, since trim is called on it. The
            // activity itself is passed to the cashier session.
            bundle.putString("orderInfo", activity.payResult.getOrderInfo().trim());
            bundle.putString("appId", "PAYSDK_APP_ID");
            com.mivaro.mobile.paysdk.pay.CashierSession.getInstance().start(bundle, activity);
        } else if ("snbookalert".equalsIgnoreCase(activity.payResult.getPrefix())) {
            SNPaymentWebActivity.handleWebCallback(activity, activity.payResult);
        } else {
            // The success page is not loaded. finishWithSuccess handles it instead.
            if (url.contains("order/success.do")) {
                activity.finishWithSuccess();
            } else {
                SNInstrumentation.loadUrl(view, url);
            }
            // The two custom prefixes return true, so the WebView does not handle them. Every
            // other URL returns false here.
            return false;
        }
        return true;
    }
}
