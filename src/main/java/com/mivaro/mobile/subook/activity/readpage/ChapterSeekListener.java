package com.mivaro.mobile.subook.activity.readpage;

import android.widget.SeekBar;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Seek bar listener for the chapter-list pager. Progress is zero-based while pages shown to the
 * user start at 1.
 */
final class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ContentFragment fragment;

	ChapterSeekListener(ContentFragment cfragment) {
		fragment = cfragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromTouch) {
		// Progress 0 shows as "1/N", so the label always runs one ahead of the raw progress.
		fragment.pageNumText.setText(seekbar.getProgress() + 1 + "/"
				+ fragment.totalPages);
		// Keeps the overlay visible while the thumb moves. The hide is posted again when tracking
		// stops.
		fragment.listView.removeCallbacks(fragment.hideRunnable);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
		// With no network and no offline mode, a drag only shows the error toast and leaves
		// auto-hide alone.
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.offlineMode) {
			ToastUtil.showToastRes(R.string.networkerror);
		} else {
			ContentFragment.pauseAutoHide(fragment);
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.offlineMode) {
			return;
		}
		ContentFragment.resetAutoHide(fragment);
		fragment.listView.postDelayed(fragment.hideRunnable, 2000L);
		// Converts the zero-based progress back to a one-based page before the background seek
		// reads it.
		fragment.currentPage = seekbar.getProgress() + 1;
		new Thread(fragment.seekRunnable).start();
	}
}
