/*
 * Per-frame step of the spinner animation. While the drawable is finishing, it hands off to
 * ProgressDrawable.applyFinishTransformation. Otherwise it moves the ring's trims and rotation
 * forward from the values stored at the start of the cycle and rotates the whole drawable.
 * RingAnimationListener updates those stored values and rotationCount on each repeat.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 圆形进度条的Animation
 *
 */
final class ProgressAnimation extends Animation {

	final ProgressDrawable drawable;
	final ProgressRing ring;

	ProgressAnimation(ProgressDrawable progressDrawable,
			ProgressRing ring) {
		this.drawable = progressDrawable;
		this.ring = ring;
	}

	@Override
	public void applyTransformation(final float interpolatedTime, final Transformation t) {

		if (drawable.finishing) {
			ProgressDrawable.applyFinishTransformation(interpolatedTime, ring);
		} else {
			final float minProgressArc = (float) Math.toRadians(ring.getStrokeWidth()
					/ (2 * Math.PI * ring.getRingRadius()));
			final float startingEndTrim = ring.getStoreEndTrim();
			final float startingStartTrim = ring.getStoreStartTrim();
			final float startingRotation = ring.getStoreRotation();

			// Moves the start and end trim
			final float endTrim = startingEndTrim + (0.8f - minProgressArc)
					* ProgressDrawable.END_TRIM_INTERPOLATOR.getInterpolation(interpolatedTime);
			final float startTrim = startingStartTrim + (0.8f
					* ProgressDrawable.START_TRIM_INTERPOLATOR.getInterpolation(interpolatedTime));
			// keep the arc shorter than a full circle
			ring.setEndTrim(Math.abs(endTrim - startTrim) >= 1.0f ? 0.5f + startTrim : endTrim);
			ring.setStartTrim(startTrim);

			// Moves the rotation
			ring.setRotation(startingRotation + 0.25f * interpolatedTime);
			// 720/5 is 144, so each finished cycle adds 144 degrees to the base; rotationCount
			// 0..4 gives bases 0 to 576, and each cycle picks up where the last one ended.
			final float groupRotation = (144.0f
					* interpolatedTime) + (720.0f * (drawable.rotationCount / 5.0f));

			drawable.setRotation(groupRotation);

			// Stops the drawable once the host view has no parent.
			if(drawable.hostView.getParent()==null){
				drawable.stop();
			}

		}
	}
}
