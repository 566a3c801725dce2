/*
 * Computes the size a video render view should take from the parent's measure specs, the video's
 * pixel size, its sample aspect ratio, a rotation and a scale mode. A render view sets these
 * values, calls measure from its onMeasure and then reads getMeasuredWidth and getMeasuredHeight.
 * The result is kept in fields, so the getters reflect only the latest measure call. Until a
 * positive video size is set, each side falls back to View.getDefaultSize of its spec.
 */
package com.mivaro.mobile.components.media.view;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectMeasurer {
	private WeakReference<View> viewRef;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Sample aspect ratio parts; they change the ratio only when both are positive, and only in
	 * the AT_MOST branch.
	 */
	private int sarNum;
	private int sarDen;
	/**
	 * Degrees; only 90 and 270 have an effect, by swapping the specs and inverting the fixed 16:9
	 * and 4:3 ratios.
	 */
	private int rotation;
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Starts at 0, the fit-inside behaviour.
	 */
	private int scaleMode = 0;

	public AspectMeasurer(View view) {
		this.viewRef = new WeakReference<>(view);
	}

	public final int getMeasuredWidth() {
		return measuredWidth;
	}

	public final int getMeasuredHeight() {
		return measuredHeight;
	}

	public final void setRotation(int degree) {
		rotation = degree;
	}

	public final void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public final void setScaleMode(int mode) {
		scaleMode = mode;
	}

	public final void setSampleAspectRatio(int num, int den) {
		sarNum = num;
		sarDen = den;
	}

	public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
		// For a quarter turn the view is laid out in the video's unrotated frame, so the parent's
		// width limit applies to the video's height and the other way round.
		if (rotation == 90 || rotation == 270) {
			int temp = widthMeasureSpec;
			widthMeasureSpec = heightMeasureSpec;
			heightMeasureSpec = temp;
		}
		// These values stand when the video size is still zero: the spec size for AT_MOST or
		// EXACTLY, and the zero video size for UNSPECIFIED.
		int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

		// scale mode 3 keeps the raw measure specs as the measured size
		if (scaleMode == 3) {
			width = widthMeasureSpec;
			height = heightMeasureSpec;
		} else if (videoWidth > 0 && videoHeight > 0) {
			int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
			int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
			int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
			int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

			if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
				int targetWidth = widthSpecSize;
				int targetHeight = heightSpecSize;
				// Example: AT_MOST 1080 by 1920 gives 1080 / 1920 = 0.5625.
				float specAspectRatio = (float) targetWidth / (float) targetHeight;
				float displayAspectRatio;
				switch (scaleMode) {
					case 4: // 16:9
						displayAspectRatio = 16.0f / 9.0f;
						if (rotation == 90 || rotation == 270) {
							displayAspectRatio = 9.0f / 16.0f;
						}
						break;
					case 5: // 4:3
						displayAspectRatio = 4.0f / 3.0f;
						if (rotation == 90 || rotation == 270) {
							displayAspectRatio = 3.0f / 4.0f;
						}
						break;
					default:
						// Example: a 720x576 frame with a 16:15 sample ratio gives 1.25 * 16 / 15
						// = 1.333.
						displayAspectRatio = (float) videoWidth / (float) videoHeight;
						if (sarNum > 0 && sarDen > 0) {
							displayAspectRatio = displayAspectRatio * sarNum / sarDen;
						}
						break;
				}
				// True when the picture is wider, relative to its height, than the available
				// space; this decides which side is pinned to the spec.
				boolean shouldBeWider = displayAspectRatio > specAspectRatio;

				switch (scaleMode) {
					case 0: // fit inside the bounds
					case 4:
					case 5:
						// Example: a 1920x1080 video in AT_MOST 1080x1920 pins the width to 1080
						// and truncates the height to 1080 / 1.778 = 607.
						if (shouldBeWider) {
							targetWidth = widthSpecSize;
							targetHeight = (int) (targetWidth / displayAspectRatio);
						} else {
							targetHeight = heightSpecSize;
							targetWidth = (int) (targetHeight * displayAspectRatio);
						}
						break;
					case 1: // fill the bounds
						// Pins the opposite side, so the result overflows the spec; in the same
						// example the height is 1920 and the width is 3413.
						if (shouldBeWider) {
							targetHeight = heightSpecSize;
							targetWidth = (int) (targetHeight * displayAspectRatio);
						} else {
							targetWidth = widthSpecSize;
							targetHeight = (int) (targetWidth / displayAspectRatio);
						}
						break;
					default: // no larger than the video itself
						// Like fit, but a pinned side never exceeds the video's own pixel size; in
						// the example the width is min(1920, 1080) = 1080.
						if (shouldBeWider) {
							targetWidth = Math.min(videoWidth, widthSpecSize);
							targetHeight = (int) (targetWidth / displayAspectRatio);
						} else {
							targetHeight = Math.min(videoHeight, heightSpecSize);
							targetWidth = (int) (targetHeight * displayAspectRatio);
						}
						break;
				}
				width = targetWidth;
				height = targetHeight;
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
				// Compares the two ratios by cross-multiplying integers. For a 1920x1080 video in
				// an exact 1000x1000 spec the width wins, giving 1000 by 562. The sample ratio and
				// the scale mode are not used here.
				if (videoWidth * heightSpecSize < videoHeight * widthSpecSize) {
					width = videoWidth * heightSpecSize / videoHeight;
					height = heightSpecSize;
				} else if (videoWidth * heightSpecSize > videoHeight * widthSpecSize) {
					width = widthSpecSize;
					height = videoHeight * widthSpecSize / videoWidth;
				} else {
					width = widthSpecSize;
					height = heightSpecSize;
				}
			} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
				// The width is fixed and the height follows the video ratio; an AT_MOST height
				// clips it, which then breaks the ratio.
				width = widthSpecSize;
				height = videoHeight * widthSpecSize / videoWidth;
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
					height = heightSpecSize;
				}
			} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
				height = heightSpecSize;
				width = videoWidth * heightSpecSize / videoHeight;
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					width = widthSpecSize;
				}
			} else {
				// Starts from the video size and shrinks to each AT_MOST limit in turn, height
				// first. The width check then sees the already shrunk width.
				width = videoWidth;
				height = videoHeight;
				if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
					height = heightSpecSize;
					width = videoWidth * heightSpecSize / videoHeight;
				}
				if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
					width = widthSpecSize;
					height = videoHeight * widthSpecSize / videoWidth;
				}
			}
		}
		measuredWidth = width;
		measuredHeight = height;
	}
}
