/*
 * Runnable wrapper that calls PullToRefreshView's resetHeader when it is run.
 */
package com.mivaro.mobile.subook.utils.view;

final class ResetHeaderRunnable implements Runnable {

   final PullToRefreshView owner;


   ResetHeaderRunnable(PullToRefreshView view) {
      this.owner = view;
   }

   @Override
   public final void run() {
      this.owner.resetHeader();
   }
}
