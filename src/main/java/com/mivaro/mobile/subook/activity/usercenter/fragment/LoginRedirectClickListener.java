/*
 * Click handler for the need-login view that ContactListTask shows after result 409. It reaches
 * the fragment through the task and opens LoginActivity from the fragment's host activity.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;

final class LoginRedirectClickListener implements View.OnClickListener {
   final ContactListTask task;

   LoginRedirectClickListener(ContactListTask task) {
      this.task = task;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.task.fragment.getActivity(), LoginActivity.class);
      this.task.fragment.startActivity(intent);
   }
}
