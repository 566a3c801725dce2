/*
 * Load-more callback for the fans list. Each call starts a FansLoadTask for the page after the
 * list's current page index, using the list's page size; for example, index 2 requests page 3.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.view.LoadListener;

final class FansLoadMoreListener implements LoadListener {
   final FansActivity activity;

   FansLoadMoreListener(FansActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoad() {
      (new FansLoadTask(this.activity, (byte)0)).execute(new Integer[]{Integer.valueOf(this.activity.listView.getPageIndex() + 1), Integer.valueOf(this.activity.listView.getPageSize())});
   }
}
