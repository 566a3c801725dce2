/*
 * Click listener bound to FansActivity; its onClick body is empty, so clicks routed here change
 * nothing.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

final class FansClickListener implements View.OnClickListener {
   final FansActivity activity;

   FansClickListener(FansActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
   }
}
