/*
 * Lets the user jump between pages of the chapter list with a seek bar. It shows the target page
 * while dragging and loads that page on a background thread when released. Offline, remote books
 * are left unchanged.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.SeekBar;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ContentFragment fragment;

	ChapterSeekListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
		// Progress is a 0-based page index, so progress 0 with 7 pages shows "1/7".
		fragment.chapterTip.setText(seekBar.getProgress() + 1 + "/"
				+ fragment.pageCount);
		// Cancelling the pending hide keeps the seek bar visible while it moves.
		fragment.listView.removeCallbacks(fragment.hideAnimation);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Offline with a remote book, only a network error is shown and loadingPage stays unset.
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.isLocal) {
			ToastUtil.showToastRes(R.string.networkerror);
		} else {
			// loadingPage stops ContentScrollListener from overwriting the seek progress during
			// the drag.
			fragment.loadingPage = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.isLocal) {
			return;
		}
		fragment.showSeekBar();
		// The seek bar fades out 2 seconds after release through HideAnimationRunnable.
		fragment.listView.postDelayed(fragment.hideAnimation, 2000L);
		// currentPage is 1-based, so it is progress plus one; LoadChapterRunnable reads it.
		fragment.currentPage = seekBar.getProgress() + 1;
		new Thread(fragment.loadChapterRunnable).start();
	}
}
