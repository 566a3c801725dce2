/*
 * Drives ProgressWebView's progress bar from page load progress and copies non-empty page titles
 * into its title text when that view exists.
 */
package com.mivaro.mobile.subook.utils.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {

   final ProgressWebView view;


   public ProgressChromeClient(ProgressWebView view) {
      this.view = view;
   }

   @Override
   public void onProgressChanged(WebView webView, int progress) {
      webView.requestFocus();
      // The bar hides at 100, and any lower value shows a hidden bar again, so a new load after
      // completion shows its progress.
      if(progress == 100) {
         this.view.progressBar.setVisibility(View.GONE);
      } else {
         if(this.view.progressBar.getVisibility() == View.GONE) {
            this.view.progressBar.setVisibility(View.VISIBLE);
         }

         this.view.progressBar.setProgress(progress);
      }

      super.onProgressChanged(webView, progress);
   }

   @Override
   public void onReceivedTitle(WebView webView, String title) {
      super.onReceivedTitle(webView, title);
      if(this.view.titleText != null && !TextUtils.isEmpty(title)) {
         this.view.titleText.setText(title);
      }

   }
}
