package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades out and hides the overlay and the pager bar.
 */
final class HideAnimationRunnable implements Runnable {
	final ContentFragment fragment;

	private HideAnimationRunnable(ContentFragment cfragment) {
		fragment = cfragment;
	}

	/**
	 * The byte argument is not used and only selects this constructor.
	 */
	HideAnimationRunnable(ContentFragment cfragment, byte marker) {
		this(cfragment);
	}

	@Override
	public final void run() {
		AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
		alphaanimation.setDuration(1000L);
		alphaanimation.setFillAfter(true);
		fragment.seekLayout.startAnimation(alphaanimation);
		// The view is set to GONE right away. With fill-after set, the started fade still runs its
		// second.
		fragment.seekLayout.setVisibility(View.GONE);
		fragment.chapterSeek.setVisibility(View.GONE);
		fragment.seekShown = false;
	}

}
