/*
 * When an AsyncLoadingTask's progress dialog is cancelled, disconnects the task's connection if
 * one is set and clears the field; any failure during disconnect is printed and ignored.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {

   final AsyncLoadingTask owner;


   LoadingCancelListener(AsyncLoadingTask loadingtask) {
      this.owner = loadingtask;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      try {
         if(this.owner.connection != null) {
            this.owner.connection.disconnect();
            // Cleared so that a repeated cancel does not disconnect again.
            this.owner.connection = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
