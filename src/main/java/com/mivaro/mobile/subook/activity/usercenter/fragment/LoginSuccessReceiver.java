/*
 * Reacts to the login-success broadcast for CallMeFragment. When the logged-in user differs from
 * the one the list was loaded for, it resets paging and starts a new load; for the same user it
 * only shows the existing content again.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

final class LoginSuccessReceiver extends BroadcastReceiver {
   final CallMeFragment fragment;

   LoginSuccessReceiver(CallMeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // A missing or different action is ignored.
      if(!TextUtils.isEmpty(action) && action.equals("action_login_success")) {
         UserManager userManager = (UserManager)SNApplication.getInstance().getManager("user");
         // For a different user, lastContactId is reset to 0, so ContactListTask queries from
         // startId and shows errors full-screen. hasMore is also reset.
         if(!this.fragment.currentUserId.equals(userManager.getUserId())) {
            this.fragment.lastContactId = 0L;
            this.fragment.hasMore = true;
            this.fragment.loadingLayout.setVisibility(View.VISIBLE);
            this.fragment.contentLayout.setVisibility(View.GONE);
            (new ContactListTask(this.fragment, (byte)0)).execute(new Void[0]);
         } else {
            this.fragment.loadingLayout.setVisibility(View.GONE);
            this.fragment.contentLayout.setVisibility(View.VISIBLE);
         }
      }

   }
}
