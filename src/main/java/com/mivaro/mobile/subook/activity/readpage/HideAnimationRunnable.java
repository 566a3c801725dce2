/*
 * Fades out the chapter seek bar and its layout over one second, then marks them hidden.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class HideAnimationRunnable implements Runnable {
	final ContentFragment fragment;

	private HideAnimationRunnable(ContentFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this just delegates to the private constructor.
	 */
	HideAnimationRunnable(ContentFragment fragment, byte marker) {
		this(fragment);
	}

	@Override
	public final void run() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setDuration(1000L);
		// Fill-after keeps the final transparent state once the fade ends.
		fadeOut.setFillAfter(true);
		fragment.seekLayout.startAnimation(fadeOut);
		fragment.seekLayout.setVisibility(View.GONE);
		fragment.chapterSeek.setVisibility(View.GONE);
		fragment.seekShown = false;
	}

}
