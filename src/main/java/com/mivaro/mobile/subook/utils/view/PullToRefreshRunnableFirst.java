package com.mivaro.mobile.subook.utils.view;

/**
 * Posted task that resets the pull-to-refresh header.
 */
final class PullToRefreshRunnableFirst implements Runnable {

   final PullToRefreshView owner;


   PullToRefreshRunnableFirst(PullToRefreshView view) {
      this.owner = view;
   }

   @Override
   public final void run() {
      this.owner.resetHeader();
   }
}
