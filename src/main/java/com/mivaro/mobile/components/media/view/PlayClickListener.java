/*
 * Handles the play button: if a completion is pending it first shows the loading indicator, then
 * starts playback and has the media controller refresh its pause and play icon.
 */
package com.mivaro.mobile.components.media.view;

import android.view.View;
import android.widget.MediaController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PlayClickListener implements View.OnClickListener {
	final SuningVideoView owner;

	PlayClickListener(SuningVideoView view) {
		this.owner = view;
	}

	@Override
	public final void onClick(View view) {
		if (owner.completionPending) {
			// show the loading indicator
			owner.updateControlVisibility(3);
		}
		owner.start();
		invokeMediaControllerMethod(owner.mediaController, "updatePausePlay");
	}

	/**
	 * Calls a private no-argument MediaController method by reflection; if the method is missing,
	 * inaccessible or throws, the failure is ignored and the icon is not refreshed.
	 */
	private void invokeMediaControllerMethod(MediaController instance, String methodName) {
		try {
			Method updatePausePlay = MediaController.class.getDeclaredMethod(methodName);
			updatePausePlay.setAccessible(true);
			updatePausePlay.invoke(instance);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {
		}
	}
}
