/*
 * Click handler for CallMeFragment's need-login view. It opens LoginActivity from the fragment's
 * host activity with a plain startActivity, so no result comes back to the fragment.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
   final CallMeFragment fragment;

   LoginClickListener(CallMeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
      this.fragment.startActivity(intent);
   }
}
