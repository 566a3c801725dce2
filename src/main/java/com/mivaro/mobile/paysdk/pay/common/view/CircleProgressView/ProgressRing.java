/*
 * State and painter for one spinner arc. Trims and rotation are fractions of a turn that draw
 * multiplies by 360 to get canvas angles. draw paints the arc inset by strokeInset, an optional
 * triangular arrow at the arc's end, and a covering circle that becomes more opaque as alpha
 * falls. Setters that change the arc call invalidateSelf, which reaches the owner through the
 * Drawable.Callback. storeCurrentValues takes a snapshot of the trims and rotation so an animation
 * cycle can interpolate from them.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class ProgressRing {
	private float endTrim;

	private final Drawable.Callback callback;

	/**
	 * draw reads colors[colorIndex], so setColors must be called before the first draw.
	 */
	private int[] colors;
	/**
	 * Range 0..255; below 255, draw adds a circle with alpha 255 - alpha, so the default of 0
	 * paints that circle fully opaque.
	 */
	private int alpha;
	private final Paint arcPaint;
	private final Paint arrowPaint;
	private final Paint circlePaint;

	private float startTrim;
	private float rotation;
	private float strokeWidth;
	/**
	 * Distance from the bounds edge to the arc's center line; the default is half the default
	 * stroke.
	 */
	private float strokeInset;

	private float storeStartTrim;
	private float storeEndTrim;
	private float storeRotation;

	private double ringRadius;

	private int arrowWidth;
	private int arrowHeight;

	private boolean showArrow;
	private float arrowScale;

	private Path arrowPath;
	private int circleColor;

	// The index in the colors array of the current color.
	private int colorIndex;

	private final RectF arcBounds = new RectF();

	public ProgressRing(final Drawable.Callback callback) {
		this.callback = callback;

		startTrim = 0.0f;
		endTrim = 0.0f;
		rotation = 0.0f;
		strokeWidth = 5f;
		strokeInset = 2.5f;

		arcPaint = new Paint();
		arcPaint.setStrokeCap(Paint.Cap.SQUARE);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);

		arrowPaint = new Paint();
		arrowPaint.setStyle(Paint.Style.FILL);
		arrowPaint.setAntiAlias(true);

		circlePaint = new Paint();
	}

	private void invalidateSelf() {
		// The drawable argument is null, so the callback must not rely on it.
		callback.invalidateDrawable(null);
	}

	/**
	 * Reset the indicator color back to first one.
	 */
	public final void resetColorIndex() {
		colorIndex = 0;
	}

	/**
	 * @param ringRadius CircularRadius
	 */
	public final void setRingRadius(final double ringRadius) {
		 this.ringRadius = ringRadius;
	}

	/**
	 * @param strokeWidth StrokeWidth
	 */
	public final void setStrokeWidth(final float strokeWidth) {
		this.strokeWidth = strokeWidth;
		arcPaint.setStrokeWidth(strokeWidth);
		invalidateSelf();
	}

	/**
	 * @param arrowWidth 箭头宽度
	 * @param arrowHeight 箭头高度
	 */
	public final void setArrowDimensions(final float arrowWidth,
			final float arrowHeight) {
		this.arrowWidth = (int) arrowWidth;
		this.arrowHeight = (int) arrowHeight;
	}

	/**
	 * @param color 改变颜色
	 */
	public final void setCircleColor(final int color) {
		circleColor = color;
	}

	/**
	 * @param viewWidth viewwidth
	 * @param viewHeight viewHeight
	 */
	public final void updateStrokeInset(final int viewWidth, final int viewHeight) {
		final float minSize = Math.min(viewWidth, viewHeight);
		// With no radius set, the inset is half the stroke rounded up, e.g. stroke 5 gives 3;
		// otherwise a 112px view with radius 24 gives 56 - 24 = 32.
		if (ringRadius <= 0 || minSize < 0) {
			strokeInset = (float) Math.ceil(this.strokeWidth / 2.0f);
		} else {
			strokeInset = (float) (minSize / 2.0f - ringRadius);
		}
	}


	/**
	 * @param canvas commonCanvas
	 * @param bounds 绘制区域
	 */
	public final void draw(final Canvas canvas, final Rect bounds) {
		final RectF arcBounds = this.arcBounds;
		arcBounds.set(bounds);
		arcBounds.inset(strokeInset, strokeInset);

		// e.g. startTrim 0.1, endTrim 0.6 and rotation 0.25 give a start of 126 degrees and a
		// sweep of 180.
		final float startAngle = (startTrim + rotation) * 360;
		final float endAngle = (endTrim + rotation) * 360;
		float sweepAngle = endAngle - startAngle;

		arcPaint.setColor(colors[colorIndex]);
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

		if (showArrow) {
			// The path is created on the first draw and reset on later ones, so draw does not
			// allocate each frame.
			if (arrowPath == null) {
				arrowPath = new Path();
				arrowPath.setFillType(Path.FillType.EVEN_ODD);
			} else {
				arrowPath.reset();
			}

			final float inset = 0;
			// At angle 0 this point lies ringRadius to the right of center; the canvas rotation
			// below moves it to the end of the arc.
			final float x = (float) (ringRadius * Math.cos(inset)
					+ bounds.exactCenterX());
			final float y = (float) (ringRadius * Math.sin(inset)
					+ bounds.exactCenterY());

			// Triangle with its top edge arrowWidth*arrowScale wide and its apex
			// arrowHeight*arrowScale below, shifted so the top edge is centered on (x, y).
			arrowPath.moveTo(0, 0);
			arrowPath.lineTo(arrowWidth * arrowScale, 0);
			arrowPath.lineTo((arrowWidth * arrowScale / 2),
					(arrowHeight * arrowScale));
			arrowPath.offset(x - ((arrowWidth * arrowScale) / 2), y);
			arrowPath.close();
			arrowPaint.setColor(colors[colorIndex]);

			// draw a triangle
			canvas.rotate(startAngle + (sweepAngle < 0 ? 0 : sweepAngle) -  inset,
					bounds.exactCenterX(), bounds.exactCenterY());
			canvas.drawPath(arrowPath, arrowPaint);
		}

		if (alpha < 255) {
			circlePaint.setColor(circleColor);
			circlePaint.setAlpha(255 - alpha);
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2, circlePaint);
		}
	}

	/**
	 * @param colorFilter filter
	 */
	public final void setColorFilter(final ColorFilter colorFilter) {
		// Only the arc paint gets the filter; the arrow and circle paints do not.
		arcPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	/**
	 * @param show 是否显示箭头
	 */
	public final void setShowArrow(final boolean show) {
		if (showArrow != show) {
			showArrow = show;
			invalidateSelf();
		}
	}

	/**
	 * @param colors color[]
	 */
	public final void setColors(final int[] colors) {
		// Resetting the index keeps it from pointing past the end of a shorter array.
		this.colors = colors;
		// if current color index exceeds new colors array size
		colorIndex = 0;
	}

	/**
	 * change to next color
	 */
	public final void nextColor() {
		// Wraps back to 0 after the last color; an empty array makes % 0 throw
		// ArithmeticException.
		colorIndex = (colorIndex + 1) % (colors.length);
	}

	/**
	 * @param startTrim 起始位置
	 */
	public final void setStartTrim(final float startTrim) {
		this.startTrim = startTrim;
		invalidateSelf();
	}

	/**
	 * @param alpha 透明度
	 */
	public final void setAlpha(final int alpha) {
		// Unlike the other setters, this one does not invalidate.
		this.alpha = alpha;
	}

	public final int getAlpha() {
		return alpha;
	}

	/**
	 * @param endTrim 结束位置
	 */
	public final void setEndTrim(final float endTrim) {
		this.endTrim = endTrim;
		invalidateSelf();
	}

	public final float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * @param rotation 旋转角度
	 */
	public final void setRotation(final float rotation) {
		this.rotation = rotation;
		invalidateSelf();
	}

	public final float getStartTrim() {
		return startTrim;
	}

	public final float getStoreStartTrim() {
		return storeStartTrim;
	}

	public final float getStoreEndTrim() {
		return storeEndTrim;
	}

	public final float getEndTrim() {
		return endTrim;
	}

	public final double getRingRadius() {
		return ringRadius;
	}

	/**
	 * Reset the drawing scale of arrow to 1.0f.
	 */
	public final void resetArrowScale() {
		// arrowScale starts at 0, so the arrow is drawn with zero size until this is called.
		if (1.0f != arrowScale) {
			arrowScale = 1.0f;
			invalidateSelf();
		}
	}


	public final float getStoreRotation() {
		return storeRotation;
	}

	public final void storeCurrentValues() {
		storeStartTrim = startTrim;
		storeEndTrim = endTrim;
		storeRotation = rotation;
	}

	/**
	 * Clears the stored snapshot as well as the live values; each live setter invalidates the
	 * owner.
	 */
	public final void resetValues() {
		storeStartTrim = 0;
		storeEndTrim = 0;
		storeRotation = 0;

		setStartTrim(0);
		setEndTrim(0);
		setRotation(0);
	}
}
