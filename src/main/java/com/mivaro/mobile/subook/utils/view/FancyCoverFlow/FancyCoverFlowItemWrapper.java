/*
 * Wraps a single child view for a cover flow, rendering it into an offscreen bitmap that is then
 * painted centered. With reflection on, onMeasure shrinks the child by a scale factor to leave
 * room below it, and dispatchDraw copies the lower part of the rendered child, flips it, places it
 * under the gap and fades it with an alpha gradient. The setters re-measure only when a value
 * changes. onLayout allocates the bitmap that dispatchDraw paints into, so layout must come before
 * the first draw.
 */
package com.mivaro.mobile.subook.utils.view.FancyCoverFlow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class FancyCoverFlowItemWrapper extends ViewGroup {

    public static void reset() {
    }

    // paint used to draw the offscreen bitmap
    private Paint paint;

    private ColorMatrix colorMatrix;

    /**
     * The child is rendered into this bitmap and canvas; they are created in onLayout and kept
     * between frames, so an unchanged child need not be redrawn.
     */
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;

    /**
     * Share of the height given to the reflection, and the gap in pixels between the child and its
     * reflection.
     */
    private float reflectionFraction;
    private int reflectionGap;
    /**
     * Ratio of the child's size to this view's measured height, recomputed by updateChildSize; it
     * is 1 without reflection.
     */
    private float scaleFactor;
    private boolean reflected = false;

    public FancyCoverFlowItemWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public FancyCoverFlowItemWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        colorMatrix = new ColorMatrix();
    }

    final void setReflectionFraction(float reflectionFraction) {
        if (reflectionFraction != this.reflectionFraction) {
            this.reflectionFraction = reflectionFraction;
            updateChildSize();
        }
    }

    final void setReflectionGap(int reflectionGap) {
        if (reflectionGap != this.reflectionGap) {
            this.reflectionGap = reflectionGap;
            updateChildSize();
        }
    }

    final void setReflected(boolean reflected) {
        if (reflected != this.reflected) {
            this.reflected = reflected;
            // reflections are drawn in software, otherwise use a hardware layer
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(reflected ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
            }
            updateChildSize();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateChildSize();
        if (reflected) {
            // With reflection the width shrinks by the same factor as the child, so the wrapper
            // fits the scaled child horizontally.
            setMeasuredDimension((int) (getMeasuredWidth() * scaleFactor), getMeasuredHeight());
        }
    }

    private void updateChildSize() {
        View child = getChildAt(0);
        if (child != null) {
            int measuredHeight = getMeasuredHeight();
            if (reflected) {
                // Example: height 400, fraction 0.25 and gap 4 give (0.75*400 - 4) / 400 = 0.74,
                // so the child may be at most 296 px tall, leaving 104 px for the gap and the
                // reflection.
                scaleFactor = ((1.0f - reflectionFraction) * measuredHeight - reflectionGap) / measuredHeight;
            } else {
                scaleFactor = 1.0f;
            }
            int hSpec = MeasureSpec.makeMeasureSpec((int) (scaleFactor * measuredHeight), MeasureSpec.AT_MOST);
            int wSpec = MeasureSpec.makeMeasureSpec((int) (scaleFactor * getMeasuredWidth()), MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // The bitmap is reallocated only when the size changes. ARGB_8888 keeps an alpha channel.
            if (offscreenBitmap == null || offscreenBitmap.getWidth() != width || offscreenBitmap.getHeight() != height) {
                offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
            }

            // A child is required here; it is centered horizontally and pinned to the top, e.g.
            // width 300 and child width 200 give left 50 and right 250.
            View child = getChildAt(0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int remainingWidth = width - childWidth;
            int left = remainingWidth / 2;
            int right = width - left;
            child.layout(left, 0, right, childHeight);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void dispatchDraw(Canvas canvas) {

        View child = getChildAt(0);
        if (child != null) {
            // we need a bitmap to distort the view
            // render the child

            int width, height;

            // Below API 11 the child is redrawn every frame and no reflection is added; from 11
            // on, the child and its reflection are redrawn only when isDirty reports a change, and
            // otherwise the last bitmap is painted again.
            if (Build.VERSION.SDK_INT >= 11) {
                // in 3.0, we can easily check if we need a re-rendering

                // if the child itself has not changed, dirty will be false
                if (child.isDirty()) {
                    child.draw(offscreenCanvas);
                    if (reflected) {

                        width = offscreenBitmap.getWidth();
                        height = offscreenBitmap.getHeight();

                        Matrix flip = new Matrix();
                        flip.postScale(1f, -1f);

                        // With height 400 and scale 0.74, topY is 296 and fullViewTopY is 100: the
                        // 100 rows from y 196 to 296 are flipped and drawn from y 300, just below
                        // the 4 px gap.
                        int topY = (int) (height * scaleFactor);
                        int fullViewTopY = height - topY - reflectionGap;
                        Bitmap flippedBitmap = Bitmap.createBitmap(offscreenBitmap, 0, topY - fullViewTopY, width, fullViewTopY, flip, true);
                        offscreenCanvas.drawBitmap(flippedBitmap, 0, topY + reflectionGap, null);

                        //draw a semi-transparent overlay over the reflection

                        Paint alphaGradientPaint = new Paint();
                        // The gradient falls from alpha 0x70 to 0 toward the bottom edge; DST_IN
                        // keeps the pixels already drawn, scaled by that alpha, so the reflection
                        // fades out downward.
                        alphaGradientPaint.setShader(new LinearGradient(0, reflectionGap + (height * reflectionFraction), 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
                        alphaGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                        offscreenCanvas.drawRect(0, height * (1f - reflectionFraction), width, height, alphaGradientPaint);

                    }
                }
            }
            else {
                // in 2.x, we need to render it each time because there is no 'isDirty' check
                child.draw(offscreenCanvas);
            }
        }

        // and paint the bitmap
        canvas.drawBitmap(offscreenBitmap, (getWidth() - child.getWidth()) / 2, 0, paint);

    }
}
