package com.mivaro.mobile.paysdk.pay.common.view.CircleProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Spinning progress ring of CircleProgressBar: draws a ProgressRing, turned by the group rotation,
 * and runs the ProgressAnimation that grows, shrinks and turns its arc.
 */
final class ProgressDrawable extends Drawable implements Animatable {
    static final Interpolator END_TRIM_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    static final Interpolator START_TRIM_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    static final long ANIMATION_DURATION = 1333L;

    final View hostView;
    private final ProgressRing ring;
    private final Animation animation;
    /** Set while the ring closes its arc before a new cycle; RingAnimationListener clears it. */
    boolean finishing;
    /** Completed cycles, 0 to 4; ProgressAnimation turns the group further with each. */
    float rotationCount;
    private float rotation;
    private double width;
    private double height;

    ProgressDrawable(Context context, View hostView) {
        this.hostView = hostView;
        ring = new ProgressRing(new DrawableCallbackProxy(this));
        animation = new ProgressAnimation(this, ring);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new RingAnimationListener(this, ring));
    }

    /**
     * Closing move of a cycle: the start trim catches up with the end trim while the ring turns
     * on to the next whole step.
     */
    static void applyFinishTransformation(float interpolatedTime, ProgressRing ring) {
        float targetRotation = (float) (Math.floor(ring.getStoreRotation() / 0.8f) + 1f);
        float startTrim = ring.getStoreStartTrim()
                + (ring.getStoreEndTrim() - ring.getStoreStartTrim()) * interpolatedTime;
        ring.setStartTrim(startTrim);
        ring.setRotation(ring.getStoreRotation() + (targetRotation - ring.getStoreRotation()) * interpolatedTime);
    }

    void setSizeParameters(double width, double height, double ringRadius, double strokeWidth,
                           double arrowWidth, double arrowHeight) {
        this.width = width;
        this.height = height;
        ring.setStrokeWidth((float) strokeWidth);
        ring.setRingRadius(ringRadius);
        ring.resetColorIndex();
        ring.setArrowDimensions((float) arrowWidth, (float) arrowHeight);
        ring.updateStrokeInset((int) width, (int) height);
    }

    void setBackgroundColor(int color) {
        ring.setCircleColor(color);
    }

    void setColors(int... colors) {
        ring.setColors(colors);
        ring.resetColorIndex();
    }

    void resetColors() {
        ring.resetColorIndex();
    }

    void showArrow() {
        ring.setShowArrow(true);
    }

    void resetArrowScale() {
        ring.resetArrowScale();
    }

    void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saveCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return ring.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animation.hasStarted() && !animation.hasEnded();
    }

    @Override
    public void start() {
        animation.reset();
        ring.storeCurrentValues();
        // An arc already drawn is closed first, so the new cycle starts from a short arc.
        if (ring.getEndTrim() != ring.getStartTrim()) {
            finishing = true;
            animation.setDuration(ANIMATION_DURATION / 2);
        } else {
            ring.resetColorIndex();
            ring.resetValues();
            animation.setDuration(ANIMATION_DURATION);
        }
        hostView.startAnimation(animation);
    }

    @Override
    public void stop() {
        hostView.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.resetColorIndex();
        ring.resetValues();
    }
}
