/*
 * Runs a subclass's doInBackground on a new thread while a progress dialog is shown, then
 * dismisses the dialog and calls onTaskFinished on the handler's thread. show builds the dialog on
 * first use, shows it and starts a LoadingThread. That thread posts message 2 to LoadingHandler
 * when the work ends, even after an exception. Cancelling the dialog lets LoadingCancelListener
 * disconnect whatever is held in the connection field.
 */
package com.mivaro.mobile.subook.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.subook.R;

import java.net.HttpURLConnection;

@SuppressLint("HandlerLeak")
public abstract class AsyncLoadingTask {

   private Context context;
   /**
    * Created in the constructor without a Looper argument, so it binds to the constructing
    * thread's Looper; construct the task on the main thread so that onTaskFinished and the dialog
    * dismissal run there.
    */
   Handler handler;
   Dialog dialog;
   HttpURLConnection connection;
   private Bitmap bitmap;


   public AsyncLoadingTask(Context context) {
      this.handler = new LoadingHandler(this);
      this.context = context;
   }

   public abstract void doInBackground();

   /**
    * Only takes effect if set before the first show, since the dialog is built once and then
    * reused.
    */
   public final void setProgressBitmap(Bitmap bit) {
      this.bitmap = bit;
   }

   /**
    * 任务完成后执行的方法
    */
   public abstract void onTaskFinished();

   /**
    * 进度条显示，并启动异步线程
    */
   public final void show() {
      if(this.dialog == null) {
         Context ctx = this.context;
         Bitmap progressBitmap = this.bitmap;
         Dialog dialog = new Dialog(ctx, R.style.progress_dialog);
         dialog.setContentView(R.layout.progress_dialog_view);
         if(progressBitmap != null) {
            ((ImageView)dialog.findViewById(R.id.progress_iv)).setImageBitmap(progressBitmap);
         }

         dialog.setCanceledOnTouchOutside(false);
         this.dialog = dialog;
         this.dialog.setOnCancelListener(new LoadingCancelListener(this));
      }

      // Each call shows the dialog and starts another worker thread, so each show leads to its own
      // onTaskFinished call.
      dialog.show();
      (new LoadingThread(this, "dataprocess_thread")).start();
   }
}
