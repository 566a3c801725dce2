/*
 * Draws a two-part color picker: a field on the left, rendered once into a cached bitmap, and a
 * vertical bar on the right shading from white through a base color to black. Touching the field
 * samples the pixel under the finger as the base color. Touching the bar moves its thumb, and
 * colorAt blends the bar's three colors at that height to give the color sent to the listener. On
 * release the thumb positions and base color are saved through ColorPickerPrefs under "bg_" or
 * "txt_" keys, chosen by useBackground, and loadSettings reads them back. The sizes set in
 * onMeasure feed the cached bitmap, the bar position and the hit tests.
 */
package com.mivaro.mobile.subook.utils.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.subook.R;

/**
 * 颜色选择器View
 */
public class ColorPickerView extends View {

    private Context context;
    private ColorPickerPrefs prefs;
    private Paint colorPaint;
    private Paint bitmapPaint;
    private Bitmap gradientBitmap;
    private Bitmap leftThumb;
    private Bitmap leftThumbPressed;
    private Bitmap rightThumb;
    private Bitmap rightThumbPressed;
    private PointF leftPoint;
    private PointF rightPoint;
    /**
     * Records which control the current gesture is on; hue is tested first, so it wins wherever
     * both zones would match.
     */
    private boolean hueTouched = false;
    private boolean satTouched = false;
    /**
     * Set true while a finger is down or moving and false on release; onDraw draws the plain thumb
     * when true and the _press bitmap when false.
     */
    private boolean leftIdle = false;
    private boolean rightIdle = false;
    private int barWidth;
    /**
     * Integer.MAX_VALUE marks that no color has been reported yet, so the first move always
     * notifies.
     */
    private int lastColor = Integer.MAX_VALUE;
    private int viewWidth;
    private int viewHeight;
    private int gradientWidth;
    /**
     * Integer division happens before widening, so a 41-pixel thumb gives 20, not 20.5; the same
     * value also offsets the thumb vertically.
     */
    private float thumbHalfWidth;
    private float rightThumbHalfHeight;
    /**
     * For a thumb W wide the bar is W/2 and the thumb is shifted W/4 left of the bar, which
     * centres it: W = 40 gives a 20-pixel bar with 10 pixels of thumb on each side.
     */
    private float rightThumbOffsetX;
    private int[] gradientColors;
    private OnColorChangedListener listener;
    /**
     * Selects the bg_ or txt_ key set; both loadSettings and the release handler read it, so set
     * it before either runs.
     */
    public boolean useBackground = true;
    /**
     * A fixed pixel inset on every side of both controls, not scaled by density.
     */
    private final int margin = 48;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        colorPaint = new Paint();
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setStrokeWidth(1);
        // Slot 1 stays 0 here; onDraw fills it with the base color before it builds the bar
        // gradient.
        gradientColors = new int[3];
        gradientColors[0] = Color.WHITE;
        gradientColors[2] = Color.BLACK;
        bitmapPaint = new Paint();

        leftThumb = BitmapFactory.decodeResource(ColorPickerView.this.context.getResources(), R.drawable.reading__color_view__button);
        leftThumbPressed = BitmapFactory.decodeResource(ColorPickerView.this.context.getResources(), R.drawable.reading__color_view__button_press);
        thumbHalfWidth = leftThumb.getWidth() / 2;
        leftPoint = new PointF(margin, margin);

        rightThumb = BitmapFactory.decodeResource(ColorPickerView.this.context.getResources(), R.drawable.reading__color_view__saturation);
        rightThumbPressed = BitmapFactory.decodeResource(ColorPickerView.this.context.getResources(), R.drawable.reading__color_view__saturation_press);
        rightPoint = new PointF(margin, margin);
        rightThumbHalfHeight = rightThumb.getHeight() / 2;
        rightThumbOffsetX = rightThumb.getWidth() / 4;
        barWidth = rightThumb.getWidth() / 2;
        prefs = new ColorPickerPrefs();
    }

    /**
     * 加载已有配置
     */
    public final void loadSettings() {
        // Saved points are absolute pixels. Before any save they read as 0 (the right point is kept
        // at the bar top), and the color reads as 0.
        if (useBackground) {// 背景参数
            leftPoint.x = prefs.getFloat("bg_left_x");
            leftPoint.y = prefs.getFloat("bg_left_y");
            rightPoint.y = Math.max(margin, prefs.getFloat("bg_right_y"));
            // The restored base color becomes the bar's middle color on the next onDraw;
            // rightPoint.x isn't restored, since drawing and colorAt use only y.
            colorPaint.setColor(prefs.getInt("bg_original_color"));
        } else { // 文字参数
            leftPoint.x = prefs.getFloat("txt_left_x");
            leftPoint.y = prefs.getFloat("txt_left_y");
            rightPoint.y = Math.max(margin, prefs.getFloat("txt_right_y"));
            colorPaint.setColor(prefs.getInt("txt_original_color"));
        }
        invalidate();
    }

    /**
     * 获取position颜色值
     */
    private int colorAt(float position) {
        // position is measured from the bar top: the upper half blends white into the base color
        // and the lower half blends the base color into black. With viewHeight 350 the bar is 254
        // tall, diff is 127, and position 63.5 gives weight 0.5.
        float diff = (viewHeight - 2 * margin) / 2.0f;//总margin/2
        int min;
        int max;
        float weight;
        if (position < diff) {
            min = gradientColors[0];//white
            max = gradientColors[1];//选中颜色
            weight = position / diff;
        } else {
            min = gradientColors[1];//选中颜色
            max = gradientColors[2];//black
            weight = (position - diff) / diff;
        }
        int minA = Color.alpha(min);
        int maxA = Color.alpha(max);
        int mixtureA = interpolate(minA, maxA, weight);
        int minR = Color.red(min);
        int maxR = Color.red(max);
        int mixtureR = interpolate(minR, maxR, weight);
        int minG = Color.green(min);
        int maxG = Color.green(max);
        int mixtureG = interpolate(minG, maxG, weight);
        int minB = Color.blue(min);
        int maxB = Color.blue(max);
        int mixtureB = interpolate(minB, maxB, weight);
        return Color.argb(mixtureA, mixtureR, mixtureG, mixtureB);
    }

    private static int interpolate(int start, int end, float weight) {
        int diff = end - start;
        // Math.round rounds halves up: start 255, end 0 and weight 0.5 give 255 + round(-127.5) =
        // 255 - 127 = 128.
        return start + Math.round(diff * weight);
    }

    /**
     * 获取左侧颜色选择色带
     */
    private Bitmap getGradientBitmap() {
        // Built once and reused until detach, so a later remeasure to another size keeps the old
        // bitmap. Bitmap.createBitmap rejects a width or height of zero or less, so gradientWidth
        // and viewHeight - 2 * margin must be positive by then.
        if (gradientBitmap == null) {
            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            // RGB_565 has no alpha and 16-bit color, so pixels later sampled with getPixel are
            // quantized to that precision.
            gradientBitmap = Bitmap.createBitmap(gradientWidth, viewHeight - 2 * margin, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(gradientBitmap);
            int width = gradientBitmap.getWidth();
            gradientWidth = width;
            int height = gradientBitmap.getHeight();
            int rainbow[] = new int[6];
            rainbow[0] = 0xFFFF0000;
            rainbow[1] = 0xFFFFFF00;
            rainbow[2] = 0xFF00FF00;
            rainbow[3] = 0xFF00FFFF;
            rainbow[4] = 0xFF0000FF;
            rainbow[5] = 0xFFFF00FF;
            LinearGradient horizontalGradient = new LinearGradient(0, height / 2, width, height / 2, rainbow, null, Shader.TileMode.REPEAT);
            LinearGradient verticalGradient = new LinearGradient(width / 2, 0, width / 2, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            // SCREEN with white gives white and with black leaves the hue unchanged, so the field
            // is pale at the top and full hue at the bottom, running red to magenta from left to
            // right.
            ComposeShader compose = new ComposeShader(horizontalGradient, verticalGradient, PorterDuff.Mode.SCREEN);
            paint.setShader(compose);
            canvas.drawRect(0, 0, width, height, paint);
        }
        return gradientBitmap;
    }

    /**
     * 设置颜色改变监听
     */
    public final void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the plain thumbs are recycled on detach, so only they are decoded again; the
        // pressed bitmaps stay as the constructor loaded them.
        if (leftThumb == null || leftThumb.isRecycled()) {
            leftThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__button);
        }
        if (rightThumb == null || rightThumb.isRecycled()) {
            rightThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.reading__color_view__saturation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (gradientBitmap != null) {
            if (!gradientBitmap.isRecycled()) {
                gradientBitmap.recycle();
            }
            // Clearing the reference makes getGradientBitmap rebuild the field after a reattach.
            gradientBitmap = null;
        }
        if (leftThumb != null) {
            if (!leftThumb.isRecycled()) {
                leftThumb.recycle();
            }
        }
        if (rightThumb != null) {
            if (!rightThumb.isRecycled()) {
                rightThumb.recycle();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(getGradientBitmap(), null, new Rect(margin, margin, gradientWidth + margin, viewHeight - margin), bitmapPaint);
        // setShader below leaves the paint's stored color unchanged, so getColor still returns the
        // base color picked from the field or loaded from prefs.
        gradientColors[1] = colorPaint.getColor();
        // The gradient runs down the bar's centre from its top to its bottom with evenly spaced
        // colors, so white, base and black land at the top, middle and bottom, matching the two
        // halves in colorAt.
        LinearGradient verticalGradient = new LinearGradient(viewWidth - margin - (barWidth / 2), margin, viewWidth - margin - (barWidth / 2), viewHeight - margin, gradientColors, null, Shader.TileMode.MIRROR);
        colorPaint.setShader(verticalGradient);
        canvas.drawRect(new Rect(viewWidth - margin - barWidth, margin, viewWidth - margin, viewHeight - margin), colorPaint);
        //绘制已选择块
        if (leftIdle) {
            // The half-width is subtracted on both axes to centre the thumb on leftPoint.
            canvas.drawBitmap(leftThumb, leftPoint.x - thumbHalfWidth, leftPoint.y - thumbHalfWidth, bitmapPaint);
        } else {
            canvas.drawBitmap(leftThumbPressed, leftPoint.x - thumbHalfWidth, leftPoint.y - thumbHalfWidth, bitmapPaint);
        }
        if (rightIdle) {
            // The bar thumb's x is fixed; only rightPoint.y moves it.
            canvas.drawBitmap(rightThumb, viewWidth - margin - barWidth - rightThumbOffsetX, rightPoint.y - rightThumbHalfHeight, bitmapPaint);
        } else {
            canvas.drawBitmap(rightThumbPressed, viewWidth - margin - barWidth - rightThumbOffsetX, rightPoint.y - rightThumbHalfHeight, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any mode other than EXACTLY, including AT_MOST, falls back to 480 by 350 without reading
        // the offered size.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            viewWidth = 480;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            viewHeight = 350;
        }
        // The layout is margin, field, margin, bar, margin: a width of 480 with a 20-pixel bar
        // gives a field 480 - 144 - 20 = 316 wide.
        gradientWidth = viewWidth - (3 * margin) - barWidth;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each hit zone reaches half a margin, 24 pixels, past its control toward the
                // other. In the 480-wide example the field zone ends below x = 388 and the bar
                // zone starts above it, so x = 388 hits neither.
                hueTouched = x > 0 && x < (gradientWidth + margin + (margin / 2)) && y > 0 && y < viewHeight;
                satTouched = x > (viewWidth - margin - barWidth - (margin / 2)) && x < viewWidth && y > 0 && y < viewHeight;
                if (hueTouched) {
                    leftIdle = true;
                    if (x < margin) {
                        leftPoint.x = margin;
                    } else if (x > gradientWidth + margin) {
                        leftPoint.x = gradientWidth + margin;
                    } else {
                        leftPoint.x = x;
                    }
                    if (y < margin) {
                        leftPoint.y = margin;
                    } else if (y > viewHeight - margin) {
                        leftPoint.y = viewHeight - margin;
                    } else {
                        leftPoint.y = y;
                    }

                    int x2 = (int) (leftPoint.x - margin);
                    // leftPoint.x can equal gradientWidth + margin, which maps one column past the
                    // end, so it is pulled back to keep getPixel in range; the clamp above already
                    // rules out negative values.
                    if (x2 >= getGradientBitmap().getWidth()) {
                        x2 = getGradientBitmap().getWidth() - 1;
                    }
                    int y2 = (int) (leftPoint.y - margin);
                    if (y2 >= getGradientBitmap().getHeight()) {
                        y2 = getGradientBitmap().getHeight() - 1;
                    }
                    // The sampled pixel becomes the base color, which the next onDraw places in
                    // the middle of the bar.
                    colorPaint.setColor(getGradientBitmap().getPixel(x2, y2));
                } else if (satTouched) {
                    rightIdle = true;
                    // rightPoint.x is clamped to the field's range but is never read for drawing
                    // or color.
                    if (x < margin) {
                        rightPoint.x = margin;
                    } else if (x > gradientWidth + margin) {
                        rightPoint.x = gradientWidth + margin;
                    } else {
                        rightPoint.x = x;
                    }
                    if (y < margin) {
                        rightPoint.y = margin;
                    } else if (y > viewHeight - margin) {
                        rightPoint.y = viewHeight - margin;
                    } else {
                        rightPoint.y = y;
                    }
                }
                invalidate();
                // The reported color comes from the bar at the thumb's height, so dragging on the
                // field reports the new base blended at that height, not the raw pixel. This also
                // runs for touches outside both zones.
                int color = colorAt(rightPoint.y - margin);
                if (lastColor == Integer.MAX_VALUE || lastColor != color) {
                    lastColor = color;
                    if (listener != null) {
                        listener.onColorChanged(lastColor);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hueTouched) {
                    hueTouched = false;
                } else if (satTouched) {
                    satTouched = false;
                }
                leftIdle = false;
                rightIdle = false;
                invalidate();
                // Positions are saved only when a listener is registered.
                if (listener != null) {
                    // This local hides the field, so the field keeps the value from the last move
                    // and the next drag compares against it.
                    int lastColor = colorAt(rightPoint.y - margin);
                    // 保存
                    if (useBackground) {
                        prefs.putFloat("bg_left_x", leftPoint.x);
                        prefs.putFloat("bg_left_y", leftPoint.y);
                        prefs.putFloat("bg_right_y", rightPoint.y);
                        // Saves the base color picked from the field, not the blended result;
                        // loadSettings restores it as the bar's middle color.
                        prefs.putInt("bg_original_color", colorPaint.getColor());
                    } else {
                        prefs.putFloat("txt_left_x", leftPoint.x);
                        prefs.putFloat("txt_left_y", leftPoint.y);
                        prefs.putFloat("txt_right_y", rightPoint.y);
                        prefs.putInt("txt_original_color", colorPaint.getColor());
                    }
                    // Fires on every release, even when the color matches the one already reported
                    // during the drag.
                    listener.onColorChanged(lastColor);
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the MOVE and UP events coming to this view.
        return true;
    }
}
