package com.mivaro.mobile.components.media.view;

import android.view.View;

/**
 * 点击提示文字：显示加载并重新开始播放
 */
final class SubtitleClickListener implements View.OnClickListener {
	final SuningVideoView owner;

	SubtitleClickListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.updateControlVisibility(3);
		owner.start();
	}
}
