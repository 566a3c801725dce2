/*
 * Tracks the page load outcome for ProgressWebView through its shared pageError flag.
 * onReceivedError sets the flag, shows a network error toast and shows the error layout.
 * onPageFinished stops the refresh button animation and hides the error layout only when no error
 * occurred. WebViewReloadListener clears the flag before reloading.
 */
package com.mivaro.mobile.subook.utils.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;

public class ProgressWebViewClient extends WebViewClient {

   final ProgressWebView view;


   public ProgressWebViewClient(ProgressWebView view) {
      this.view = view;
   }

   @Override
   public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      // Clearing the animation here is what lets WebViewReloadListener accept the next reload tap.
      this.view.refreshButton.clearAnimation();
      if(!this.view.pageError) {
         this.view.errorLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      if(this.view.pageError) {
         ;
      }

   }

   @Override
   public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      this.view.pageError = true;
      ToastUtil.showToastRes(R.string.networkerror);
      this.view.errorLayout.setVisibility(View.VISIBLE);
   }

   @Override
   public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
      // Cancelling aborts the load of any page whose certificate fails validation.
      handler.cancel();
   }
}
