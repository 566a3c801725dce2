/*
 * Keeps track of each spinner cycle: on every repeat it takes a snapshot of the ring, moves to the
 * next color and starts the new arc where the last one ended. A repeat while finishing clears the
 * flag, restores ANIMATION_DURATION and hides the arrow. Otherwise rotationCount advances modulo
 * 5, so 4 wraps back to 0.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.view.animation.Animation;

final class RingAnimationListener implements Animation.AnimationListener {

	final ProgressRing ring;
	final ProgressDrawable drawable;

	RingAnimationListener(ProgressDrawable progressDrawable,
			ProgressRing ring) {
		this.drawable = progressDrawable;
		this.ring = ring;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		drawable.rotationCount = 0.0f;
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		ring.storeCurrentValues();
		ring.nextColor();
		ring.setStartTrim(ring.getEndTrim());

		if (drawable.finishing) {
			// Opens the circle as material design shows
			drawable.finishing = false;
			animation.setDuration(ProgressDrawable.ANIMATION_DURATION);
			ring.setShowArrow(false);
		} else {
			drawable.rotationCount = (drawable.rotationCount + 1.0f) % 5.0f;
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
	}
}
