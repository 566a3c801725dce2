/*
 * Worker thread that runs an AsyncLoadingTask's doInBackground and then signals completion to its
 * handler.
 */
package com.mivaro.mobile.subook.utils.view;

import android.os.Message;

final class LoadingThread extends Thread {

   final AsyncLoadingTask owner;


   LoadingThread(AsyncLoadingTask loadingtask, String name) {
      super(name);
      this.owner = loadingtask;
   }

   @Override
   public final void run() {
      try{
         this.owner.doInBackground();
      }catch(Exception e){
         e.printStackTrace();
      }finally {
         // Sent in finally, so the dialog is dismissed and onTaskFinished runs even when
         // doInBackground throws.
         Message.obtain(this.owner.handler, 2).sendToTarget();
      }

   }
}
