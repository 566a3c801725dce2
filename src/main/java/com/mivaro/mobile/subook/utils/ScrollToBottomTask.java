/*
 * Runnable that LoadMoreHelper posts to its ListView when no further page is to be loaded; it
 * holds the helper that posted it.
 */
package com.mivaro.mobile.subook.utils;

final class ScrollToBottomTask implements Runnable {
  final LoadMoreHelper helper;

  ScrollToBottomTask(LoadMoreHelper helper) {
    super();
    this.helper = helper;
  }

  @Override
  public final void run() {
    // 不执行任何操作
  }
}
