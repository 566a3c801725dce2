package com.mivaro.mobile.components.media.view;

import android.media.MediaPlayer;

/**
 * 缓冲开始时显示加载，缓冲结束或开始渲染时隐藏控制
 */
final class VideoInfoListener implements MediaPlayer.OnInfoListener {
	final SuningVideoView owner;

	VideoInfoListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			owner.updateControlVisibility(3);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			owner.completionPending = false;
			owner.updateControlVisibility(4);
		}
		return false;
	}
}
