/*
 * Reload button handler for ProgressWebView that starts a rotate animation on the refresh button,
 * clears pageError and reloads the page.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.mivaro.mobile.subook.R;

final class WebViewReloadListener implements View.OnClickListener {
   final ProgressWebView view;


   WebViewReloadListener(ProgressWebView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {

      // A running animation marks a reload in progress; ProgressWebViewClient clears it in
      // onPageFinished, and until then taps are ignored.
      if(this.view.refreshButton.getAnimation() == null) {
         Context context = this.view.getContext();
         this.view.refreshButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.cp_loading_rotate));
         this.view.pageError = false;
         this.view.reload();
         (new StringBuilder("loading url----->>>>>")).append(this.view.getUrl());
      }

   }
}
