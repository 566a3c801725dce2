/*
 * On click, opens InnerLinkActivity with a url extra pointing at the share page under the mobile
 * base URL.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.api.EnvConfig;

final class ShareLinkClickListener implements View.OnClickListener {

   final UnFoldFewerView owner;
   final Context context;


   ShareLinkClickListener(UnFoldFewerView view, Context context) {
      this.owner = view;
      this.context = context;
   }

   @Override
   public final void onClick(View clicked) {
      Intent intent = new Intent(this.context, InnerLinkActivity.class);
      StringBuilder url = new StringBuilder();
      // The path is appended directly, so any trailing separator on the base URL decides the final
      // URL.
      url.append(EnvConfig.mobileBaseUrl).append("page/share.go");
      intent.putExtra("url", url.toString());
      this.context.startActivity(intent);
   }
}
