/*
 * Finishes a ZoomImageView show or hide animation by setting the view's final state when the
 * animation ends.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class ZoomImageAnimatorListener implements Animator.AnimatorListener {

	final ZoomImageView imageView;
	final boolean show;

	ZoomImageAnimatorListener(ZoomImageView imageView, boolean show) {
		this.imageView = imageView;
		this.show = show;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// Shown: visible over an opaque black background.
		if (this.show) {
			this.imageView.setVisibility(View.VISIBLE);
			this.imageView.setBackgroundColor(-16777216);
		} else {
			// Hidden: gone and transparent, with the zoom block and bitmap cleared so the view no
			// longer holds the image.
			this.imageView.setVisibility(View.GONE);
			this.imageView.setBackgroundColor(0);
			this.imageView.setZoomBlock(null);
			this.imageView.setImageBitmap(null);
		}

	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
