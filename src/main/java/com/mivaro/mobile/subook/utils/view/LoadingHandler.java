/*
 * Receives message 2 from LoadingThread on the handler's thread, dismisses the task's dialog if it
 * is showing, and then calls onTaskFinished.
 */
package com.mivaro.mobile.subook.utils.view;

import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {

   final AsyncLoadingTask owner;


   LoadingHandler(AsyncLoadingTask loadingtask) {
      this.owner = loadingtask;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 2:

         try {
            if(this.owner.dialog != null && this.owner.dialog.isShowing()) {
               this.owner.dialog.dismiss();
            }
         } catch (Exception e) {
            ;
         } finally {
            // Placed in finally, so onTaskFinished still runs when dismiss throws; that exception
            // is swallowed.
            this.owner.onTaskFinished();
         }
         break;

      // Any other message code is ignored.
      default:
      }
   }
}
