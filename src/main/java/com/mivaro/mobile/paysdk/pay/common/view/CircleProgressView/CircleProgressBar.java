/*
 * Circular spinner view that shows an animated ProgressDrawable as its image, with an optional
 * percentage label and, when no background is set, an oval background in ringColor. initialize
 * reads the styled attributes into fields once. onLayout then works out the diameter, passes
 * colors and size parameters to the drawable, puts it back in the image slot and starts it while
 * the view is visible. Attach, detach and setVisibility keep the drawable's visibility and running
 * state in step with the view. Before Lollipop a shadow oval is drawn, and onMeasure enlarges the
 * view by twice shadowRadius to make room for it.
 */
package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.PayAttrIds;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends ImageView {

	private boolean showText;
	private int arrowWidth;
	private int arrowHeight;
	private int textColor;
	private int textSize;
	private int radius;
	private int strokeWidth;
	private boolean drawBackground;

	private Animation.AnimationListener animationListener;

	private int diameter;
	private int shadowRadius;
	private ProgressDrawable progressDrawable;
	private ShapeDrawable backgroundShape;
	private int ringColor;
	private int progressColor;
	private int progress;
	private int maxProgress;
	private Paint textPaint;
	/**
	 * Color list passed to the drawable in onLayout; initialize replaces the black default with a
	 * one-element array holding progressColor.
	 */
	private int [] colors = {android.graphics.Color.BLACK};
	private boolean autoStart;

	/**
	 * @param context 上下文实例
	 */
	public CircleProgressBar(final Context context) {
		super(context);
		initialize(context, null, 0);
	}

	/**
	 * @param context 上下文实例
	 * @param attrs 属性集
	 */
	public CircleProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}
	/**
	 * @param context 上下文实例
	 * @param attrs 属性集
	 * @param defStyle 自定义样式
	 */
	public CircleProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs, defStyle);
	}

	private void initialize(final Context context, final AttributeSet attrs, final int defStyle) {
		// Every attribute is read from PayAttrIds.buttonAttrs, and the array is recycled only
		// after the last read.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, PayAttrIds.buttonAttrs, defStyle, 0);
		final float density = getContext().getResources().getDisplayMetrics().density;

		ringColor = typedArray.getColor(PayAttrIds.indexOneC, 0xFFFAFAFA);
		progressColor = typedArray.getColor(PayAttrIds.indexTwoC, 0xFFFAFAFA);
		colors = new int[] {progressColor};

		// -1 means unset; onLayout then derives the ring radius from the diameter.
		radius = typedArray.getDimensionPixelOffset(PayAttrIds.indexZeroC, -1);
		strokeWidth = typedArray.getDimensionPixelOffset(PayAttrIds.indexThreeC, (int) (3.0f * density));

		// -1 means unset for both; onLayout then uses strokeWidth*4 for the width and
		// strokeWidth*2 for the height.
		arrowWidth = typedArray.getDimensionPixelOffset(PayAttrIds.indexSixB, -1);
		arrowHeight = typedArray.getDimensionPixelOffset(PayAttrIds.indexSevenB, -1);
		textSize = typedArray.getDimensionPixelOffset(PayAttrIds.indexTen, (int) (9.0f * density));
		textColor = typedArray.getColor(PayAttrIds.indexEleven, android.graphics.Color.BLACK);
		autoStart = typedArray.getBoolean(PayAttrIds.indexFour, false);
		drawBackground = typedArray.getBoolean(PayAttrIds.indexFiveB, true);
		progress = typedArray.getInt(PayAttrIds.indexEightB, 0);
		maxProgress = typedArray.getInt(PayAttrIds.indexNineB, 100);
		int showTextInt = typedArray.getInt(PayAttrIds.indexTwelve, 1);
		// The label is shown only when the attribute holds a value other than 1, so the default of
		// 1 keeps it hidden.
		if (showTextInt != 1) showText = true;

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		typedArray.recycle();

		// super.setImageDrawable is required here because this class's own setImageDrawable
		// ignores its argument.
		progressDrawable = new ProgressDrawable(getContext(),CircleProgressBar.this);
		super.setImageDrawable(progressDrawable);
	}


	private static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override public int getVisibility() { return super.getVisibility(); }

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		// Forwards view animation callbacks to animationListener only when one is set.
		if (animationListener != null) animationListener.onAnimationEnd(getAnimation());
	}

	@Override
	public void onAnimationStart() {
		super.onAnimationStart();
		if (animationListener != null) animationListener.onAnimationStart(getAnimation());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guards against a null drawable, which is the state until initialize has run.
		if (progressDrawable != null) {
			progressDrawable.stop();
			// The drawable is stopped and made visible only for a VISIBLE view; requestLayout
			// leads to onLayout, which starts it again.
			progressDrawable.setVisible(getVisibility() == View.VISIBLE, false);
			this.requestLayout();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		 super.onDetachedFromWindow();
		if (progressDrawable != null) {
			progressDrawable.stop();
			progressDrawable.setVisible(false, false);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (showText) {
			// Label is the progress as a percent, e.g. 42 becomes "42%".
			String progressText = String.format("%s%%", progress);

			// Treats each character as textSize/2 wide, so half the text width is
			// length*textSize/4; "42%" at textSize 27 in a 168px view gives x = 84 - 81/4 = 64,
			// and the baseline sits textSize/4 below center.
			canvas.drawText(progressText, this.getWidth() / 2 - (progressText.length() * textSize) / 4,
					this.getHeight() / 2 + textSize / 4, textPaint);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		float density = getContext().getResources().getDisplayMetrics().density;

		// Uses the smaller measured side; when that is zero or less, density is truncated to int
		// before multiplying, e.g. density 2.75 gives 2*56 = 112.
		diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (diameter <= 0) {
			diameter = (int) density * 56;
		}

		// Skipped when the app set its own background, and on every later layout once
		// setBackgroundDrawable has stored this one.
		if (getBackground() == null && drawBackground) {
			int shadowYOffset = (int) (1.75f * density);
			int shadowXOffset = (int) (0.0f * density);
			shadowRadius = (int) (density * 3.5f);

			OvalShape oval;
			if (isLollipopOrLater()) {
				backgroundShape = new ShapeDrawable(new OvalShape());
			} else {
				// The inner oval gets the diameter minus the shadow on both sides, leaving
				// shadowRadius around it for the shadow.
				oval = new ShadowOvalShape(this,shadowRadius, diameter - shadowRadius * 2);
				backgroundShape = new ShapeDrawable(oval);
				backgroundShape.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 0x1E000000);
				// Padding of shadowRadius on each side keeps the image inside the shadow;
				// onMeasure adds the same amount to both dimensions.
				final int padding = shadowRadius;
				// 另外也可以通过 setClipToPadding(false) 解决被切图的问题
				setPadding(padding, padding, padding, padding);
			}
			backgroundShape.getPaint().setColor(ringColor);
			setBackgroundDrawable(backgroundShape);
		}

		progressDrawable.setBackgroundColor(ringColor);
		progressDrawable.setColors(colors);
		// The radius fallback uses integer math: diameter 112 and stroke 8 give (112-16)/4 = 24,
		// and the arrow falls back to 32 by 16.
		progressDrawable.setSizeParameters(diameter, diameter, radius <= 0 ? (double) ((diameter - strokeWidth * 2) / 4) : radius, strokeWidth,
				arrowWidth < 0 ? strokeWidth * 4 : arrowWidth,
						arrowHeight < 0 ? strokeWidth * 2 : arrowHeight);
		// With autoStart, the arrow and colors are reset on every layout, not only the first one.
		if (autoStart) {
			progressDrawable.resetArrowScale();
			progressDrawable.showArrow();
			progressDrawable.resetColors();
		}

		// refresh
		CircleProgressBar.super.setImageDrawable(null);
		CircleProgressBar.super.setImageDrawable(progressDrawable);
		progressDrawable.setAlpha(255);

		if (getVisibility() == VISIBLE) {
			progressDrawable.start();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!isLollipopOrLater()) {
			// Adds shadowRadius on each side, but shadowRadius stays 0 until onLayout first sets
			// it, so the first measure pass adds nothing.
			setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
					+ shadowRadius * 2);
		}
	}

	/**
	 * @param colorRes 颜色资源
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundColor(final int colorRes) {
		// Acts only on a ShapeDrawable background, and the argument is looked up as a color
		// resource id through Resources.getColor.
		if (getBackground() instanceof ShapeDrawable) {
			final Resources res = getResources();
			((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(colorRes));
		}
	}

	/**
	 * Empty and final, so outside callers cannot replace the progress drawable; the class itself
	 * goes through super.setImageDrawable.
	 */
	@Override
	public final void setImageDrawable(final Drawable drawable) {

	}

	/**
	 * Ignored as well, so a resource id cannot replace the progress drawable.
	 */
	@Override
	public final void setImageResource(final int resId) {

	}

	@Override
	public final void setImageURI(final Uri uri) {
		super.setImageURI(uri);
	}

	@Override
	public void setVisibility(final int v) {
		super.setVisibility(v);
		if (progressDrawable != null) {
			progressDrawable.setVisible(v == VISIBLE, false);
			// INVISIBLE and GONE both stop the drawable; when it becomes VISIBLE a running
			// drawable is stopped before start is called.
			if (v != View.VISIBLE) {
				progressDrawable.stop();
			} else {
				if (progressDrawable.isRunning()) {
					progressDrawable.stop();
				}
				progressDrawable.start();
			}
		}
	}
}
