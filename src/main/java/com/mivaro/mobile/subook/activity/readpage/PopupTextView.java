/*
 * Text view that shows itself inside a PopupWindow as a speech bubble: a filled body with a
 * triangular arrow that points at an anchor on screen, from either the top or the bottom edge.
 * Callers set anchorX, anchorTop and anchorBottom in screen pixels and then call showPopup. The
 * first show has no measured size yet, so the window is placed at the screen's far corner.
 * onSizeChanged then records the size, shows the window again at the computed spot and rebuilds
 * the bubble background from two layered paths. The arrow side is also applied as padding, so the
 * text clears the arrow.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Lint's draw-allocation warning is silenced because onSizeChanged creates new paths and drawables
 * on each resize.
 */
@SuppressLint("DrawAllocation")
public class PopupTextView extends TextView {

    /**
     * Drawn as the full-size bottom layer. The inset border path is painted over it in fillColor,
     * so this color shows only as an outline borderWidth pixels wide.
     */
    private int bodyColor = 0xff1fc38f;//body color
    private int borderWidth = 2;//border width
    private int fillColor = Color.WHITE;//fill color
    private int highlightColor = 0xff999999;//highlight color
    /**
     * Stays 0 until the first onSizeChanged; showPopup uses 0 to tell that no size is known yet.
     */
    private int viewWidth;//view real width;
    private int viewHeight;//view real height
    /**
     * Arrow tip position relative to the bubble's left edge, computed and clamped in showPopup.
     */
    private float arrowX;// arrow X
    private float arrowHeight = 20;//arrow height
    private float arrowWidth = 30;//arrow width
    /**
     * True puts the arrow on the top edge pointing up, with the bubble hanging below the anchor;
     * false puts it at the bottom with the bubble above.
     */
    private boolean arrowOnTop = true; //is arrow on top
    boolean dirty = true;
    private boolean highlighted;
    private int anchorX;//touch X in screen
    private int anchorBottom;//touch Y in screen
    private int anchorTop;//touch Y in screen
    /**
     * Smallest allowed gap, in pixels, kept between the arrow and the bubble's sides when arrowX
     * is clamped.
     */
    private int edgeInset = 10;//padding

    /**
     * The original paddings are saved once in init, so that applyArrowSide can add arrowHeight to
     * a fixed base instead of to itself on every call.
     */
    private int paddingRight;
    private int paddingLeft;
    private int paddingBottom;
    private ShapeDrawable borderDrawable;
    private ShapeDrawable bodyDrawable;
    private Path bodyPath;//body path
    private Path borderPath;//border path
    private Drawable[] layers;
    private float scaledDensity;
    private Context context;
    private int screenHeight, screenWidth;
    /**
     * Replaced with a new window on every showPopup; the old one is dismissed first.
     */
    PopupWindow popupWindow;

    /**
     * Reads exactly 8 points and closes them into one polygon, so both point arrays must have 8
     * entries.
     */
    private static Path buildPath(PointF[] pointFs) {
        Path modelPath = new Path();//背景的路径
        modelPath.moveTo(pointFs[0].x, pointFs[0].y);
        for (int i = 1; i < 8; i++) {
            modelPath.lineTo(pointFs[i].x, pointFs[i].y);
        }
        modelPath.close();
        return modelPath;
    }

    public PopupTextView(Context context) {
        super(context);
        setFocusable(true);
        init(context);
    }

    public PopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // These are read before applyArrowSide changes the padding, so they keep the layout's own
        // values.
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        scaledDensity = metrics.scaledDensity;//Window显示密度
    }

    /**
     * Reserves arrowHeight pixels of padding on the arrow's side so the text stays inside the
     * rectangular part. The saved bottom padding is reused as the padding on the opposite side.
     */
    private void applyArrowSide(boolean side) {
        arrowOnTop = side;
        if (arrowOnTop) {
            this.setPadding(paddingLeft, (int) arrowHeight + paddingBottom,
                    paddingRight, paddingBottom);
        } else {
            this.setPadding(paddingLeft, paddingBottom, paddingRight,
                    (int) arrowHeight + paddingBottom);
        }
    }

    /**
     * Dismisses any previous window, wraps this view in a new wrap-content window and positions it
     * from the anchor and the last known size.
     */
    public final void showPopup() {
        // hide first
        if (popupWindow != null) {
            // hide old
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener given to setOnTouchListener is installed as the window's touch interceptor
        // rather than on the view, and only if it was set before this call.
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
        }
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A non-null background lets the focusable window be dismissed by touches outside it on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int left, top;

        if (viewWidth > 0 && viewHeight > 0) {
            // The bubble is centered on anchorX and kept 10 scaled pixels from both screen edges.
            // With screenWidth 1080, scaledDensity 3 and viewWidth 400, anchorX 100 gives left
            // -100, raised to 30. anchorX 1000 gives 800, and 800 + 400 exceeds 1050, so left
            // becomes 1080 - 400 - 30 = 650.
            left = anchorX - viewWidth / 2;
            if (left < 10 * scaledDensity) {
                left = (int) (10 * scaledDensity);
            } else if (left + viewWidth > screenWidth - 10 * scaledDensity) {
                left = (int) (screenWidth - viewWidth - 10 * scaledDensity);
            }

            // The arrow goes on top, with the bubble below the anchor, when the bubble fits below
            // anchorTop or the anchor is in the upper half. With screenHeight 1920, viewHeight 300
            // and anchorTop 1700, neither holds, so the bubble goes above and top becomes
            // anchorBottom - 300.
            final boolean side = ((anchorTop + viewHeight < screenHeight) || (anchorTop <= screenHeight / 2));

            applyArrowSide(side);

            top = side ? anchorTop : anchorBottom - viewHeight;

            final Point p = new Point(left, top);

            left = p.x;
            top = p.y;
            // With anchorX 100 and left 30, arrowX is 70, which lies within the clamp range [10,
            // 400 - 10 - 30 = 360].
            arrowX = anchorX - left;
            arrowX = Math.max(arrowX, edgeInset);
            arrowX = Math.min(arrowX, viewWidth - edgeInset - arrowWidth);
        } else {
            // With no size yet, the window is shown at the screen's bottom-right corner until
            // onSizeChanged places it properly.
            top = screenHeight;
            left = screenWidth;
        }
        popupWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT, left, top);

    }

    View.OnTouchListener touchListener;

    public final void setAnchorBottom(int y) {
        anchorBottom = y;
    }

    public final void setHighlighted(boolean highlight) {
        highlighted = highlight;
    }

    public final void markDirty() {
        dirty = true;
    }

    public final void setAnchorTop(int y) {
        anchorTop = y;
    }

    public final void setAnchorX(int x) {
        anchorX = x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        this.showPopup();
        final float arrowX = this.arrowX;
        final float arrowWidth = this.arrowWidth;
        final float arrowHeight = this.arrowHeight;

        // 设置pts边框节点
        final int viewWidth = this.viewWidth;
        final int viewHeight = this.viewHeight;
        final int lastX = viewWidth;
        final int lastY = viewHeight;
        bodyPath = new Path();
        borderPath = new Path();
        PointF[] pts;
        if (arrowOnTop) {
            // The top-arrow outline runs from the left edge at arrowHeight, right to the arrow
            // base, up to the tip at y 0, back down, then to the top-right, bottom-right and
            // bottom-left corners, and back to the start.
            pts = new PointF[] { new PointF(0, arrowHeight),
                    new PointF(arrowX - arrowWidth / 2, arrowHeight),
                    new PointF(arrowX, 0),
                    new PointF(arrowX + arrowWidth / 2, arrowHeight),
                    new PointF(lastX, arrowHeight), new PointF(lastX, lastY),
                    new PointF(0, lastY), new PointF(0, arrowHeight) };
            bodyPath = buildPath(pts);
            // Each vertex is moved borderWidth pixels inward, while the tip moves only down. This
            // smaller shape is painted over the body, leaving an outline of the body color.
            PointF[] pts2 = new PointF[] {
                    new PointF(pts[0].x + borderWidth, pts[0].y + borderWidth),
                    new PointF(pts[1].x + borderWidth, pts[1].y + borderWidth),
                    new PointF(pts[2].x, pts[2].y + borderWidth),
                    new PointF(pts[3].x - borderWidth, pts[3].y + borderWidth),
                    new PointF(pts[4].x - borderWidth, pts[4].y + borderWidth),
                    new PointF(pts[5].x - borderWidth, pts[5].y - borderWidth),
                    new PointF(pts[6].x + borderWidth, pts[6].y - borderWidth),
                    new PointF(pts[7].x + borderWidth, pts[7].y + borderWidth) };
            borderPath = buildPath(pts2);

        } else {
            // Bottom-arrow outline running clockwise from the top-left corner, with the tip at the
            // view's bottom edge at arrowX.
            pts = new PointF[] { new PointF(0, 0), new PointF(viewWidth, 0),
                    new PointF(viewWidth, viewHeight - arrowHeight),
                    new PointF(arrowX + arrowWidth / 2, lastY - arrowHeight),
                    new PointF(arrowX, lastY),
                    new PointF(arrowX - arrowWidth / 2, lastY - arrowHeight),
                    new PointF(0, lastY - arrowHeight), new PointF(0, 0) };
            bodyPath = buildPath(pts);
            PointF[] pts2 = new PointF[] {
                    new PointF(pts[0].x + borderWidth, pts[0].y + borderWidth),
                    new PointF(pts[1].x - borderWidth, pts[1].y + borderWidth),
                    new PointF(pts[2].x - borderWidth, pts[2].y - borderWidth),
                    new PointF(pts[3].x - borderWidth, pts[3].y - borderWidth),
                    new PointF(pts[4].x, pts[4].y - borderWidth),
                    new PointF(pts[5].x + borderWidth, pts[5].y - borderWidth),
                    new PointF(pts[6].x + borderWidth, pts[6].y - borderWidth),
                    new PointF(pts[7].x + borderWidth, pts[7].y + borderWidth) };
            borderPath = buildPath(pts2);
        }

        // draw body shape
        bodyDrawable = new ShapeDrawable(new PathShape(bodyPath,
                this.viewWidth, this.viewHeight));
        Paint bodyPaint = bodyDrawable.getPaint();
        bodyPaint.setColor(bodyColor);
        final ShapeDrawable shapeDrawable = bodyDrawable;

        // draw border footline shape
        borderDrawable = new ShapeDrawable(new PathShape(borderPath,
                this.viewWidth, this.viewHeight));
        int paintColor = fillColor;
        // setHighlighted only stores the flag; the inner color changes the next time onSizeChanged
        // rebuilds this background.
        if (highlighted) {
            paintColor = highlightColor;
        }
        Paint borderPaint = borderDrawable.getPaint();
        borderPaint.setColor(paintColor);
        final ShapeDrawable borderShapeDrawable = borderDrawable;

        // set body shape and border to the layer
        shapeDrawable.setBounds(0, 0, 0 + this.viewWidth, 0 + this.viewHeight);
        borderShapeDrawable.setBounds(0, 0, 0 + this.viewWidth, 0
                + this.viewHeight);
        layers = new Drawable[2];
        layers[0] = bodyDrawable;
        layers[1] = borderDrawable;
        LayerDrawable layer = new LayerDrawable(layers);

        // The arrow padding is applied again after the background is set, because setting a
        // background can change the view's padding.
        setBackgroundDrawable(layer);
        applyArrowSide(this.arrowOnTop);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }

}
