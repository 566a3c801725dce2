/*
 * Pull-to-refresh callback for the fans list. It starts a FansLoadTask from page 1 again, using
 * the list's current page size, whatever page was loaded before.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.view.UpdateListener;

final class FansRefreshListener implements UpdateListener {
   final FansActivity activity;

   FansRefreshListener(FansActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onUpdate() {
      (new FansLoadTask(this.activity, (byte)0)).execute(new Integer[]{Integer.valueOf(1), Integer.valueOf(this.activity.listView.getPageSize())});
   }
}
