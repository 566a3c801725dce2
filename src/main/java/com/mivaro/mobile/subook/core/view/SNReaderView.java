/*
 * Draws page turns by composing two full-screen bitmaps, currentPage and nextPage, shifted by the
 * drag distance movePoint minus downPoint. On a touch, setDownPoint records the start,
 * calcCornerXY picks the corner, and updateTurnDirection picks the direction from that corner, so
 * it must run after calcCornerXY. setTouchPoint feeds each move, and on release
 * startReleaseAnimation starts the Scroller. computeScroll then copies each scroller position into
 * movePoint, so onDraw keeps using the same offset formula. settings.getTurnMode chooses the
 * layout: mode 1 slides horizontally, mode 2 slides vertically, and mode 0 has its own
 * corner-based release path.
 */
package com.mivaro.mobile.subook.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.core.reader.ReaderPresenter;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class SNReaderView extends View {

    protected Path pagePath, foldPath;

    protected GradientDrawable foldShadowRight, backShadowRight,
            frontShadowLeft;
    protected GradientDrawable foldShadowLeft, backShadowLeft,
            frontShadowRight;
    protected GradientDrawable topShadow, bottomShadow;

    protected Paint fillPaint;
    Paint bitmapPaint;

    protected ColorMatrixColorFilter colorFilter;

    protected Matrix matrix;
    protected float[] colorMatrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 1};

    /**
     * 背面颜色数组、正面颜色数组
     */
    protected int[] backColors, frontColors;

    /**
     * Drives both the release and scroll-back animations; computeScroll reads it every frame, and
     * getScroller hands it to callers.
     */
    protected Scroller scroller;

    /**
     * screenWidth and screenHeight start as the device screen size, and only screenHeight is later
     * replaced by onSizeChanged; cornerX and cornerY are always 0 or the matching screen size.
     */
    protected int screenWidth, screenHeight, cornerX = 0, cornerY = 0;

    protected PointF auxPointA, auxPointB, auxPointC, auxPointD, auxPointE,
            auxPointF, auxPointG, auxPointH, downPoint, movePoint;

    /* 绘制页面 */
    protected Bitmap currentPage = null;
    protected Bitmap nextPage = null;
    Bitmap spareBitmap = null;

    protected float diagonal;

    /**
     * True only when the chosen corner is bottom-left or top-right.
     */
    protected boolean diagonalCorner;

    private ReaderSettings settings;

    private OnSizeChangedListener sizeChangedListener;

    public SNReaderView(Context context) {

        super(context);

        init();
    }

    public SNReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SNReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        auxPointA = new PointF();
        auxPointB = new PointF();
        auxPointC = new PointF();
        auxPointD = new PointF();
        auxPointE = new PointF();
        auxPointF = new PointF();
        auxPointG = new PointF();
        auxPointH = new PointF();
        movePoint = new PointF();
        downPoint = new PointF();

        settings = SNApplication.getPreferences();

        // Sizes come from the device screen, not the view, so both bitmaps exist at full-screen
        // size before the first layout.
        screenWidth = DeviceUtils.getScreenWidth();
        screenHeight = DeviceUtils.getScreenHeight();

		/* 翻页 */
        diagonal = (float) Math.hypot(screenWidth, screenHeight);
        pagePath = new Path();
        foldPath = new Path();

		/* 翻页效果 */
        int shadowColors[] = new int[]{0x333333, 0xB0333333};
        foldShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        backColors = new int[]{0xFF111111, 0x111111};
        backShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, backColors);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, backColors);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        frontColors = new int[]{0x80111111, 0x111111};
        frontShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, frontColors);
        frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        frontShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, frontColors);
        frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        topShadow = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, frontColors);
        topShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomShadow = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, frontColors);
        bottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bitmapPaint = new Paint();

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // ColorMatrix rows are red, green, blue and alpha: each color channel is scaled by 0.55
        // and offset by 80, and alpha is scaled by 0.2.
        float array[] = new float[]{0.55f, 0, 0, 0, 80, 0, 0.55f, 0, 0, 80,
                0, 0, 0.55f, 0, 80, 0, 0, 0, 0.2f, 0};
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(array);
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        matrix = new Matrix();
        scroller = new Scroller(getContext());

        // These starting values are the same ones resetPoints restores.
        movePoint.x = 0.01f;
        movePoint.y = 0.01f;
        downPoint.x = 0.01f;
        downPoint.y = 0.01f;
        cornerX = 0;
        cornerY = 0;

        int w = DeviceUtils.getScreenWidth();
        int h = DeviceUtils.getScreenHeight();
        // RGB_565 bitmaps have no alpha channel and take two bytes per pixel.
        currentPage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        nextPage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    // 重置movePoint、downPoint及cornerX、cornerY
    public final void resetPoints() {
        movePoint.x = 0.01f;
        movePoint.y = 0.01f;
        downPoint.x = 0.01f;
        downPoint.y = 0.01f;
        cornerX = 0;
        cornerY = 0;
    }

    // 根据触摸点计算所在的角
    public final void calcCornerXY(float fX, float fY) {
        // A point exactly on a midline counts toward the 0 corner. For example, on a 1080x1920
        // screen a touch at (900, 300) gives cornerX 1080 and cornerY 0, so diagonalCorner becomes
        // true.
        if (fX <= screenWidth / 2.0f)
            cornerX = 0;
        else
            cornerX = screenWidth;

        if (fY <= screenHeight / 2.0f)
            cornerY = 0;
        else
            cornerY = screenHeight;

        if (((cornerX == 0) && (cornerY == screenHeight))
                || ((cornerX == screenWidth) && (cornerY == 0)))
            diagonalCorner = true;
        else
            diagonalCorner = false;

    }

    public final void setPresenter(ReaderPresenter presenter) {
        pageCallback = presenter;
    }

    public final void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    // 松手后的翻页动画
    public final void startReleaseAnimation() {
        int dx, dy;
        // Each mode starts a 1000 ms scroll at movePoint, and computeScroll then walks movePoint
        // along it.
        switch (settings.getTurnMode()) {
            case 0:// 翻页

                // 触笔与页脚的坐标差
                dx = cornerX > 0 ? -(int) (screenWidth + movePoint.x)
                        : (int) (screenWidth - movePoint.x + screenWidth);
                dy = cornerY > 0 ? (int) (screenHeight - movePoint.y)
                        : (int) (1 - movePoint.y);
                // 书页面翻转动画
                scroller.startScroll((int) movePoint.x, (int) movePoint.y, dx,
                        dy, 1000);
                break;
            case 1:
                /* 翻页时放开*/
                if (cornerX > 0) {
                    // The end x is downPoint.x minus the width for a right corner, or plus it for
                    // a left corner. For example, with width 1080, down 900 and move 500, dx is
                    // -680 and the scroll ends at -180, so onDraw shifts currentPage by -1080,
                    // fully off screen.
                    dx = -(int) (screenWidth + (movePoint.x - downPoint.x));
                } else {
                    dx = (int) (screenWidth - (movePoint.x - downPoint.x));
                }

                // A drag shorter than a tenth of the width scrolls back to downPoint.x instead. A
                // zero-length drag skips this branch and takes the full turn.
                if (Math.abs(movePoint.x - downPoint.x) < screenWidth / 10.0f
                        && movePoint.x - downPoint.x != 0) {
                    scroller.startScroll((int) movePoint.x, (int) movePoint.y,
                            (int) (downPoint.x - movePoint.x), 0, 1000);
                } else {
                    scroller.startScroll((int) movePoint.x, (int) movePoint.y,
                            dx, 0, 1000);
                }
                break;
            case 2:

                if (cornerY > 0) {
                    // The end y is downPoint.y shifted by the screen height plus 10 pixels, upward
                    // for a bottom corner and downward for a top corner; short drags snap back
                    // just like mode 1.
                    dy = -(int) (screenHeight + (movePoint.y - downPoint.y) + 10);
                } else {
                    dy = (int) (screenHeight - (movePoint.y - downPoint.y) + 10);
                }

                if (Math.abs(movePoint.y - downPoint.y) < screenHeight / 10.0f
                        && movePoint.y - downPoint.y != 0) {
                    scroller.startScroll((int) movePoint.x, (int) movePoint.y,
                            0, (int) (downPoint.y - movePoint.y), 1000);
                } else {
                    scroller.startScroll((int) movePoint.x, (int) movePoint.y,
                            0, dy, 1000);
                }
                break;
        }// 翻页放开 end
        // The invalidate triggers the draw pass in which computeScroll starts advancing movePoint.
        postInvalidate();
    }

    // 记录按下点
    public final void setDownPoint(float fX, float fY) {
        // Both points become equal, so onDraw sees a zero offset until the next setTouchPoint.
        movePoint.x = fX;
        movePoint.y = fY;
        downPoint.x = movePoint.x;
        downPoint.y = movePoint.y;
    }

    public final void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public final void setTouchPoint(float fX, float fY) {
        movePoint.x = fX;
        movePoint.y = fY;
        postInvalidate();

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is running, each frame copies its position into movePoint and
        // requests another frame. Once it has finished, scrolling is cleared, which undoes
        // markScrolling.
        if (scroller.computeScrollOffset()) {
            // 跳转的x,y坐标
            float cx = scroller.getCurrX();
            float cy = scroller.getCurrY();
            movePoint.x = cx;
            movePoint.y = cy;
            postInvalidate();
        } else {
            scrolling = false;
        }
    }

    public final Scroller getScroller() {
        return scroller;
    }

    // 对当前book进行滑屏操作
    public final void startScrollBack() {
        // Scrolls y back by the vertical drag distance, so movePoint.y returns to downPoint.y over
        // 1000 ms.
        int dy = (int) (movePoint.y - downPoint.y);
        // 书页面上下滑动
        scroller.startScroll((int) movePoint.x, (int) movePoint.y, 0, -dy, 1000);
        invalidate();
    }

    public final void markScrolling() {
        scrolling = true;
    }

    // 根据触摸角计算翻页方向
    public final boolean updateTurnDirection() {
        // Modes 0 and 1 take the direction from cornerX and every other mode takes it from
        // cornerY. A far-side corner gives 0, and the near side gives 1, which is reported as
        // true.
        if (settings.getTurnMode() != 0
                && settings.getTurnMode() != 1) {
            if (cornerY > 0)
                turnDirection = 0;
            else
                turnDirection = 1;
        } else if (cornerX > 0)
            turnDirection = 0;
        else
            turnDirection = 1;
        return turnDirection == 1;
    }

    // 获取当前页
    public final Bitmap getCurrentPage() {
        return currentPage;
    }

    // 获取下一页
    public final Bitmap getNextPage() {
        return nextPage;
    }

    public final void recycleBitmaps() {
        // Nulling the fields after recycling makes onDraw return early, not draw recycled bitmaps.
        currentPage.recycle();
        currentPage = null;
        nextPage.recycle();
        nextPage = null;
    }

    public final void setFlipPending() {
        flipPending = true;
    }

    public final boolean isFlipPending() {
        return flipPending;
    }

    public final boolean isIdle() {
        return idle;
    }

    public final boolean isScrolling() {
        return scrolling;
    }

    private ReaderPresenter pageCallback;
    private boolean flipPending = false;
    private boolean idle = true;

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both bitmaps exist and are unrecycled.
        if (currentPage == null || currentPage.isRecycled() || nextPage == null
                || nextPage.isRecycled())
            return;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 反锯齿

        float dx = movePoint.x - downPoint.x;
        float dy = movePoint.y - downPoint.y;

        switch (settings.getTurnMode()) {
            case 0:// 翻页
                // While a flip is pending, only nextPage is drawn, offset by dy, and idle stays
                // false. Once dy is at most 1 pixel, the flag clears and later frames take the
                // normal path.
                if (flipPending) {
                    idle = false;
                    canvas.drawBitmap(nextPage, 0, dy, null);
                    if (dy <= 1.0) {
                        flipPending = false;
                    }

                } else {
                    idle = true;
                    // Both bitmaps are drawn at the origin with nextPage drawn last, so nextPage
                    // covers currentPage.
                    canvas.drawBitmap(currentPage, 0, 0, bitmapPaint);
                    canvas.drawBitmap(nextPage, 0, 0, null);
                }
                break;
            case 1:
                if (flipPending) {
                    idle = false;
                    canvas.drawBitmap(nextPage, 0, dy, null);
                    if (dy <= 1) {
                        flipPending = false;
                    }
                } else {
                    idle = true;
                    // Direction 0 drags currentPage over a fixed nextPage. Any other value,
                    // including the initial -1, slides nextPage in over a fixed currentPage.
                    if (turnDirection == 0) {
                        canvas.drawBitmap(nextPage, 0, 0, null);
                        canvas.drawBitmap(currentPage, dx, dy, bitmapPaint);
                    } else {
                        // nextPage starts one width to the left of the drag. For example, with
                        // width 1080 and a drag offset of 1080 at the end of a left-corner
                        // release, it lands at x 0.
                        dx = -(screenWidth - dx);
                        canvas.drawBitmap(currentPage, 0, 0, null);
                        canvas.drawBitmap(nextPage, dx, dy, bitmapPaint);
                    }
                }
                break;
            case 2:

                idle = true;
                if (turnDirection == 0) {
                    canvas.drawBitmap(nextPage, 0, 0, null);
                    canvas.drawBitmap(currentPage, dx, dy, bitmapPaint);
                } else {
                    // This is the vertical version of the mode 1 slide: nextPage sits one screen
                    // height above the drag offset.
                    dy = -(screenHeight - dy);
                    canvas.drawBitmap(currentPage, 0, 0, null);
                    canvas.drawBitmap(nextPage, dx, dy, bitmapPaint);
                }
                break;
        }
    }

    /**
     * Starts at -1 and is set to 0 or 1 only by updateTurnDirection; before that call, onDraw uses
     * the non-zero branches.
     */
    private int turnDirection = -1;

    boolean scrolling;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout, where oldh is 0, is skipped. Later height changes keep screenWidth,
        // replace both bitmaps at the new height, and only then notify the listener, so it sees
        // bitmaps of the new size.
        if (oldh > 0 && h > 0) {
            // 屏幕实际尺寸
            screenHeight = h;

            currentPage = Bitmap
                    .createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            nextPage = Bitmap
                    .createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            if (sizeChangedListener != null) {
                sizeChangedListener.onReaderSizeChanged();
            }
        }
    }
}
