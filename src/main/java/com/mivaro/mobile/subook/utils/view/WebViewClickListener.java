/*
 * Click handler for ProgressWebView that reads the view's listener when one is set;
 * ProgressWebViewListener has no methods, so nothing is called.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {

   final ProgressWebView view;


   WebViewClickListener(ProgressWebView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      if(this.view.listener != null) {
         ProgressWebViewListener l = this.view.listener;
      }

   }
}
