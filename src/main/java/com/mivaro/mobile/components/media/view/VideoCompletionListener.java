package com.mivaro.mobile.components.media.view;

import android.media.MediaPlayer;

/**
 * 播放结束：显示播放按钮，再次播放时先显示加载
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final SuningVideoView owner;

	VideoCompletionListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		owner.completionPending = true;
		owner.updateControlVisibility(1);
	}
}
