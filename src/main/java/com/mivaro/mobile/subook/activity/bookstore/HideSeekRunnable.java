package com.mivaro.mobile.subook.activity.bookstore;

/**
 * Hides the page seek bar of the chapter purchase screen.
 */
final class HideSeekRunnable implements Runnable {
    final ChapterBuyActivity activity;

    HideSeekRunnable(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideChapterSeekLayout();
    }
}
