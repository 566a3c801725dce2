package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

/**
 * Footer "load more" tap: shows the spinner and fetches the next page after lastContactId.
 */
final class LoadMoreClickListener implements View.OnClickListener {
   final CallMeFragment fragment;

   LoadMoreClickListener(CallMeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      this.fragment.loadMoreLayout.setVisibility(0);
      this.fragment.loadMoreText.setVisibility(8);
      this.fragment.noMoreText.setVisibility(8);
      (new ContactListTask(this.fragment, (byte)0)).execute(new Void[0]);
   }
}
