/*
 * Base class for animated loading drawables. Subclasses supply the animators and the circle
 * drawing; this class holds a shared white anti-aliased fill paint, a copy of the bounds, and the
 * start and stop logic. Animators are created on the first start and kept afterwards, and draw
 * simply hands the shared paint to drawCircles.
 */
package com.mivaro.mobile.paysdk.kernel.view.loading.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 加载中的绘制
 */
public abstract class LoadingDrawable extends Drawable implements Animatable {
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 动画集合
     */
    private ArrayList<ValueAnimator> animators;
    /**
     * 透明
     */
    private int alpha = 255;
    /**
     * 背景大小
     */
    protected Rect bounds = new Rect();
    /**
     * 是否初始化
     */
    private boolean initialized;

    {
        // This is an instance initializer, so the paint is configured before any constructor body
        // runs.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * 创建动画
     * @return ArrayList&lt;ValueAnimator&gt;
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * 绘制圆点
     * @param canvas Canvas
     * @param paint Paint
     */
    public abstract void drawCircles(final Canvas canvas, final Paint paint);

    /**
     * 获得宽度
     * @return int
     */
    public final int getBoundsWidth() {
        return bounds.width();
    }

    /**
     * 获得高度
     * @return int
     */
    public final int getBoundsHeight() {
        return bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        drawCircles(canvas, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isRunning() {
        final ArrayList<ValueAnimator> animators = this.animators;
        if (animators != null) {
            // The loop returns on its first element, so only the first animator's state counts; an
            // empty or null list reports false.
            for (ValueAnimator animator : animators) {
                return animator.isRunning();
            }
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // The edges are copied into a new Rect, so later changes to the framework's rect do not
        // alter the size read by getBoundsWidth and getBoundsHeight.
        this.bounds = new Rect(left, top, right, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public void start() {
        // createAnimators runs at most once; a null result leaves the drawable without animation
        // on every later start as well.
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }

        if (animators == null) {
            return;
        }

        final ArrayList<ValueAnimator> animators = this.animators;

        boolean started = false;
        if (animators != null) {
            // Only the first animator is checked, and all are started together only if it has not
            // started, so repeated start calls do not restart them.
            for (ValueAnimator animator : animators) {
                started = animator.isStarted();
                break;
            }
        }

        if (!started) {
            final int count = animators.size();
            for (int i = 0; i < count; i++) {
                animators.get(i).start();
            }
            // Invalidating requests a draw right away instead of waiting for the first animation
            // update.
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        final ArrayList<ValueAnimator> animators = this.animators;
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // Update listeners are removed before end, so the final value that end jumps to is
                // not passed to any listener.
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }
}
