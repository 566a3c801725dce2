/*
 * Shows the owner's overlay when the media controller attaches to a window and hides it on detach,
 * keeping its space. This happens only while overlayEnabled is set.
 */
package com.mivaro.mobile.components.media.view;

import android.view.View;

import com.mivaro.mobile.components.media.AttachListener;

final class OverlayVisibilityListener implements AttachListener {
	final SuningVideoView owner;

	OverlayVisibilityListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final void onAttachChanged(boolean isAttach) {
		if (owner.overlayEnabled) {
			owner.overlay.setVisibility(isAttach ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
