/*
 * Posted by ToastUtil to the main looper; when run, it passes its fixed message to showToastNow.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;

final class ToastTextTask implements Runnable {
  final Context context;

  final String message;

  ToastTextTask(Context context, String message) {
    super();
    this.context = context;
    this.message = message;
  }

  @Override
  public final void run() {
    ToastUtil.showToastNow(this.message);
  }
}
