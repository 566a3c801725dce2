package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.SeekBar;

/**
 * The page seek bar of the chapter purchase screen: the label follows the thumb, and letting go
 * loads the chosen page.
 */
final class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ChapterBuyActivity activity;

    ChapterSeekListener(ChapterBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.chapterSeekText.setText(String.valueOf(Math.max(progress, 1)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.chapterSeekLayout.removeCallbacks(activity.hideSeekTask);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.curPage = Math.max(seekBar.getProgress(), 1);
        activity.nextPage = activity.prePage = activity.curPage;
        activity.startCurPageTask();
        activity.chapterSeekLayout.postDelayed(activity.hideSeekTask, 2000);
    }
}
