/*
 * Posted by ToastUtil to the main looper; when run, it resolves the string resource through its
 * context and passes the text to showToastNow.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;

final class ToastResTask implements Runnable {
  final Context context;

  final int resId;

  ToastResTask(Context context, int resId) {
    super();
    this.context = context;
    this.resId = resId;
  }

  @Override
  public final void run() {
    ToastUtil.showToastNow(this.context.getResources().getString(this.resId));
  }
}
