/*
 * Handles the footer's load-more tap in CallMeFragment. It switches the footer to its loading row,
 * hides the load-more and no-more texts, and starts a ContactListTask that continues from the
 * fragment's current cursor.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
   final CallMeFragment fragment;

   LoadMoreClickListener(CallMeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      this.fragment.loadMoreLayout.setVisibility(View.VISIBLE);
      this.fragment.loadMoreText.setVisibility(View.GONE);
      this.fragment.noMoreText.setVisibility(View.GONE);
      (new ContactListTask(this.fragment, (byte)0)).execute(new Void[0]);
   }
}
