/*
 * Fills the view with two bitmaps that scroll across it end to end, in a loop. run() is a pacing
 * loop that calls postInvalidate about every 50 ms, and each onDraw moves the scroll offset on by
 * step pixels. When the offset wraps, the two images swap roles. onSizeChanged rescales both
 * bitmaps to the view's exact size, and the source rectangles in onDraw depend on that one-to-one
 * mapping. onDraw also counts frames into a per-second rate.
 */
package com.mivaro.mobile.components.view.padding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.components.ComponentDrawables;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Background view that scrolls two bitmaps one after the other.
 *
 */
public class MovingBackgroundView extends View implements Runnable {
    /**
     * false scrolls along the x axis: content moves left, and the incoming image enters from the
     * right edge; true scrolls along y, with content moving down.
     */
    private boolean vertical = false;
    /**
     * Pixels moved per frame; at the 50 ms pacing in run() that is about 200 pixels per second.
     */
    private int step = 10;
    /**
     * Stays between 0 and just under viewWidth or viewHeight, depending on the axis, and is reset
     * to 0 when it reaches that size.
     */
    private int offset = 0;
    private int frameCount = 0;
    private int fps = 0;
    private long lastFpsTime = 0L;
    private Paint paint = new Paint();
    /**
     * Flips on each wrap so the image that was entering becomes the one leaving, which keeps the
     * picture continuous across the reset.
     */
    private boolean reversed;
    private long lastFrameTime = 0L;
    private int viewWidth, viewHeight;
    private long now, elapsed, currentTime;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Rect firstSrcRect, firstDstRect;
    private Rect secondSrcRect, secondDstRect;
    /**
     * Static, so every instance's run loop reads and writes this one flag.
     */
    private static boolean running = false;

    public MovingBackgroundView(Context context) {
        super(context);
        initialize();
    }

    public MovingBackgroundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MovingBackgroundView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initialize();
    }

    /**
     * Bitmaps are decoded at resource size here; until onSizeChanged stores a size, viewWidth and
     * viewHeight are 0 and every rectangle in onDraw is empty.
     */
    private void initialize() {
        paint.setColor(Color.BLACK);
        firstBitmap = BitmapFactory.decodeResource(getResources(), ComponentDrawables.backgroundFirst);
        secondBitmap = BitmapFactory.decodeResource(getResources(), ComponentDrawables.backgroundSecond);
        firstSrcRect = new Rect();
        firstDstRect = new Rect();
        secondSrcRect = new Rect();
        secondDstRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example with height 800 and offset 200: rows 0 to 600 of the leading image are drawn at
        // 200 to 800, and rows 600 to 800 of the other image fill the top 200 rows.
        if (vertical) {
            firstSrcRect.set(0, 0, viewWidth, viewHeight - offset);
            firstDstRect.set(0, offset, viewWidth, viewHeight);
            secondSrcRect.set(0, viewHeight - offset, viewWidth, viewHeight);
            secondDstRect.set(0, 0, viewWidth, offset);
            // Reversed swaps the rectangle sets between the two images. At offset 0 just after a
            // wrap, the image that had nearly filled the view is drawn full-size again, so there
            // is no visible jump.
            if (reversed) {
                canvas.drawBitmap(firstBitmap, secondSrcRect, secondDstRect, null);
                canvas.drawBitmap(secondBitmap, firstSrcRect, firstDstRect, null);
            } else {
                canvas.drawBitmap(firstBitmap, firstSrcRect, firstDstRect, null);
                canvas.drawBitmap(secondBitmap, secondSrcRect, secondDstRect, null);
            }
            offset += step;
            // With step 10 and a height of 805, the offset goes from 800 to 810 and resets, so the
            // last frame before the wrap may move less than a full step.
            if (offset >= viewHeight) {
                offset = 0;
                reversed = !reversed;
            }
        } else {
            firstSrcRect.set(offset, 0, viewWidth, viewHeight);
            firstDstRect.set(0, 0, viewWidth - offset, viewHeight);
            secondSrcRect.set(0, 0, offset, viewHeight);
            secondDstRect.set(viewWidth - offset, 0, viewWidth, viewHeight);
            if (reversed) {
                canvas.drawBitmap(firstBitmap, secondSrcRect, secondDstRect, null);
                canvas.drawBitmap(secondBitmap, firstSrcRect, firstDstRect, null);
            } else {
                canvas.drawBitmap(firstBitmap, firstSrcRect, firstDstRect, null);
                canvas.drawBitmap(secondBitmap, secondSrcRect, secondDstRect, null);
            }
            offset += step;
            if (offset >= viewWidth) {
                offset = 0;
                reversed = !reversed;
            }
        }
        // frameCount counts draws; once more than 1000 ms have passed since the last sample, fps
        // takes that count. lastFpsTime starts at 0, so the first frame triggers a sample with fps
        // set to 1.
        currentTime = System.currentTimeMillis();
        frameCount++;
        if (currentTime - lastFpsTime > 1000) {
            lastFpsTime = currentTime;
            fps = frameCount;
            frameCount = 0;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        SuningLog.e("MovingBackgroundView", "onSizeChanged---(" + w + "," + h + ")");
        // createScaledBitmap rejects a width or height of 0 or less, and a view can be given a
        // zero size. Decoding again from the resource each time avoids rescaling a bitmap that was
        // already scaled.
        if (w > 0 && h > 0) {
            firstBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ComponentDrawables.backgroundFirst), w, h, true);
            secondBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ComponentDrawables.backgroundSecond), w, h, true);
        }
    }

    /**
     * Sleeps in a loop until running is false, so it belongs on a worker thread; postInvalidate is
     * the form of invalidate that can be called from a thread other than the UI thread.
     */
    @Override
    public void run() {
        running = true;
        while (running) {
            now = System.currentTimeMillis();
            elapsed = now - lastFrameTime;
            // Aims for 50 ms between frames: if 20 ms have elapsed, it sleeps 30. lastFrameTime
            // starts at 0, so the first pass never sleeps.
            if (elapsed < 50) {
                try {
                    Thread.sleep(50 - elapsed);
                } catch (InterruptedException e) {
                    // After an interrupt, the loop still posts one more invalidate before the
                    // while condition ends it.
                    running = false;
                    SuningLog.e("MovingBackgroundView", e);
                }
            }
            lastFrameTime = System.currentTimeMillis();
            postInvalidate();
        }
    }


}
