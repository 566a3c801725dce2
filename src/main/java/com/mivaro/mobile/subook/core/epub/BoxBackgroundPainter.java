/*
 * Paints a CSS-like box onto an Android Canvas in up to four layers, each switched on by one bit
 * of paintFlags. Bit 1 is a rounded outline, bit 4 a background colour fill, bit 2 separate
 * borders per side with corner arcs, and bit 8 a background image; draw paints them in that order.
 * Callers set the box edges, radii, colours and style arrays through the setters, then call draw,
 * which reuses one Paint across all layers. For a "cover" image, prepareImage must run after the
 * edges, repeat mode and size are set, because it scales the bitmap from them. Margins, paddings,
 * layer and lineHeight are only stored and returned here, and draw never reads them.
 */
package com.mivaro.mobile.subook.core.epub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * 元素按照一定的宽度、高度、内边距和边框等生成Box
 * 
 */
public final class BoxBackgroundPainter {
    private String        imageUrl;
    private Paint         paint            = new Paint();
    private Bitmap        image;
    /**
     * Bit mask of the layers to paint: 1 is the rounded outline, 2 the per-side borders, 4 the
     * colour fill and 8 the image. For example, 5 paints the outline and then the fill.
     */
    private int           paintFlags       = 0;
    private int           borderColor;
    /**
     * When empty, draw uses the int borderColor. Otherwise this name overrides it and is passed to
     * Color.parseColor on every draw.
     */
    private String        borderColorName  = "";
    private float         backgroundRadius;
    private String        backgroundColor;
    private float         marginLeft;
    private float         marginRight;
    private float         marginTop;
    private float         marginBottom;
    private float         borderWidth;
    private float         paddingLeft;
    private float         paddingRight;
    private float         paddingTop;
    private float         paddingBottom;
    private String        backgroundRepeat;
    private float         borderRadius;
    private float         left;
    private float         right;
    private float         top;
    private float         bottom;
    /**
     * Set on the first prepareImage call, even when no image is present yet. After that,
     * prepareImage returns at once, so a bitmap supplied later is drawn at its own size.
     */
    private boolean       prepared         = false;
    /**
     * These two fields are reused. prepareImage stores the box-to-image size ratios in them, and
     * draw's repeat modes overwrite them with tile counts rounded up.
     */
    private float         repeatCountX;
    private float         repeatCountY;
    /**
     * Only a one-element array holding "cover" or "contain" has any effect, and only when the
     * repeat mode is null or "no-repeat".
     */
    private String        backgroundSize[];
    private float         radiusTopLeft;
    private float         radiusTopRight;
    private float         radiusBottomLeft;
    private float         radiusBottomRight;
    /**
     * The per-side arrays are indexed 0 top, 1 right, 2 bottom, 3 left. borderStyles and
     * borderWidths need four entries when bit 2 is set. borderColors may hold either one shared
     * colour or one colour per side.
     */
    private String        borderStyles[];
    private String        borderStyle;
    private float         borderWidths[];
    private String        borderColors[];
    private int           lineHeight       = 8;
    private int           layer            = 0;
    private boolean       visible          = true;
    private boolean       alphaDisabled    = false;

    public BoxBackgroundPainter() {
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final void setRadiusTopLeft(float radiusTopLeft) {
        this.radiusTopLeft = radiusTopLeft;
    }

    public final void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;

    }

    /**
     * Because prepareImage runs at most once per instance, the new bitmap is scaled only if no
     * earlier prepare call has happened.
     */
    public final void setImageAndPrepare(Bitmap bitmapImage) {
        this.image = bitmapImage;
        prepareImage();
    }

    /**
     * Runs each layer whose flag bit is set. Any exception, such as a null style, a colour string
     * parseColor rejects or a missing image, ends the call at that point, leaving the layers
     * already painted and reporting nothing.
     */
    public final void draw(Canvas canvas) {
        try {
            if (!this.visible) {
                return;
            }

            // draw border
            if ((paintFlags & 1) == 1) {
                final int borderColor = this.borderColorName.isEmpty() ? this.borderColor : Color
                        .parseColor(this.borderColorName);
                paint.setColor(borderColor);
                // The stored width is multiplied by the screen density factor, so a width of 1.5
                // with a factor of 2 strokes 3 pixels.
                paint.setStrokeWidth(this.borderWidth * DeviceUtils.getScreenDensity());
                paint.setAntiAlias(true);
                paint.setStyle(Style.STROKE);
                // borderStyle must be non-null whenever bit 1 is set, or the exception skips every
                // later layer. A dashed style uses a dash pattern of 10 on and 10 off with phase
                // 1.
                if (this.borderStyle.equals("dashed")) {
                    final DashPathEffect mEffects = new DashPathEffect(new float[] { 10, 10 }, 1);
                    paint.setPathEffect(mEffects);
                } else if (this.borderStyle.equals("solid")) {

                }
                canvas.drawRoundRect(new RectF(left, top, right, bottom), borderRadius, borderRadius,
                        paint);
            }
            // draw background color layer
            if ((paintFlags & 4) == 4) {
                paint.setColor(Color.parseColor(backgroundColor));
                paint.setStrokeWidth(0);
                paint.setAntiAlias(true);
                paint.setStyle(Style.FILL);
                // When the night-mode preference equals 4, the fill is drawn at roughly half
                // opacity (alpha 127 of 255), unless disableAlpha has been called.
                if (4 == SNApplication.getPreferences().getNightMode()) {
                    if (!this.alphaDisabled) {
                        paint.setAlpha(127);
                    }
                }

                canvas.drawRoundRect(new RectF(left, top, right, bottom), backgroundRadius,
                        backgroundRadius, paint);
            }

            if ((paintFlags & 2) == 2) {
                paint.setAntiAlias(true);
                // Sides whose style is "none" are skipped entirely, so each side can be turned off
                // on its own.
                for (int i = 0; i < 4; i++) {
                    if (this.borderStyles[i].equals("none")) {
                        continue;
                    }
                    paint.setStyle(Style.STROKE);
                    if (this.borderStyles[i].equals("dashed")) {
                        final DashPathEffect mEffects = new DashPathEffect(new float[] { 10, 10 }, 1);
                        paint.setPathEffect(mEffects);
                    } else if (this.borderStyles[i].equals("solid")) {
                        // solid
                        paint.setPathEffect(null);
                    }
                    paint.setStrokeWidth(this.borderWidths[i]
                            * DeviceUtils.getScreenDensity());

                    if (this.borderColors != null && this.borderColors.length != 0) {
                        // A single colour is shared by all four sides. Otherwise side i takes
                        // borderColors[i], which then needs at least four entries. Without the
                        // array, the outline colour rules apply.
                        final int cIndex = (this.borderColors.length == 1 ? 0 : i);
                        paint.setColor(Color.parseColor(this.borderColors[cIndex]));
                    } else {

                        final int borderColor = this.borderColorName.isEmpty() ? this.borderColor
                                : Color.parseColor(this.borderColorName);
                        paint.setColor(borderColor);
                    }

                    // Each side line is shortened by the radii of the corners at its ends, leaving
                    // room for the arcs. For example, with left 0, right 100, top-left radius 8
                    // and top-right radius 0, the top line runs from x 8 to x 100.
                    if (i == 0) {// draw top
                        canvas.drawLine(left + this.radiusTopLeft, top, right
                                - this.radiusTopRight, top, paint);
                    } else if (i == 1) {// draw right
                        canvas.drawLine(right, top + this.radiusTopRight, right, bottom
                                - this.radiusBottomRight, paint);
                    } else if (i == 2) {// draw bottom
                        canvas.drawLine(left + this.radiusBottomLeft, bottom, right
                                - this.radiusBottomRight, bottom, paint);
                    } else if (i == 3) {// draw left
                        canvas.drawLine(left, top + this.radiusTopLeft, left, bottom
                                - this.radiusBottomLeft, paint);
                    }
                }
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(this.borderWidths[0]);
                paint.setPathEffect(null);
                // Each arc is a 90-degree sweep inside a square twice the radius wide, set in that
                // corner. The start angles are 180 for top-left, 270 for top-right, 90 for
                // bottom-left and 0 for bottom-right. The else-if chain means only the first
                // corner with a non-zero radius, in that order, gets an arc.
                if (this.radiusTopLeft != 0) {
                    canvas.drawArc(new RectF(left, top, left + this.radiusTopLeft * 2, top
                            + this.radiusTopLeft * 2), 180, 90, false, paint);
                } else if (this.radiusTopRight != 0) {
                    canvas.drawArc(new RectF(right - this.radiusTopRight * 2, top, right, top
                            + this.radiusTopRight * 2), 270, 90, false, paint);
                } else if (this.radiusBottomLeft != 0) {
                    canvas.drawArc(
                            new RectF(left, bottom - this.radiusBottomLeft * 2, left
                                    + this.radiusBottomLeft * 2, bottom), 90, 90, false,
                            paint);
                } else if (this.radiusBottomRight != 0) {
                    canvas.drawArc(new RectF(right - this.radiusBottomRight * 2, bottom
                            - this.radiusBottomRight * 2, right, bottom), 0, 90, false,
                            paint);
                }
            }

            // draw background image layer
            if ((paintFlags & 8) == 8) {
                final int imageWidth = image.getWidth();
                final int imageHeight = image.getHeight();
                // A null repeat mode counts as "no-repeat". In this mode, "cover" and "contain"
                // both stretch the whole bitmap into the box edges, and any other size draws
                // nothing.
                if (backgroundRepeat == null || backgroundRepeat.equals("no-repeat")) {
                    if (backgroundSize != null && backgroundSize.length == 1) {
                        if (backgroundSize[0].equals("cover")) {
                            canvas.drawBitmap(this.image, new Rect(0, 0, (int) image.getWidth(),
                                    (int) image.getHeight()),
                                    new RectF(left, top, right, bottom), paint);
                        } else if (backgroundSize[0].equals("contain")) {
                            canvas.drawBitmap(this.image, new Rect(0, 0, imageWidth, imageHeight),
                                    new RectF(left, top, right, bottom), paint);
                        }
                    }
                } else if (backgroundRepeat.equals("repeat")) {// background图片贴游泳池背景,从左上角开始,往右，往下循环贴.
                    // Tiles start at the top-left and are counted by rounding up. A 250-wide box
                    // with a 100-wide image gives ceil(2.5) = 3 columns. The last tile's target is
                    // cut to the box edge, but the full source image is still used, so that tile
                    // is squeezed into 50 pixels rather than cropped.
                    repeatCountX = (float) Math.ceil((right - left) / (1.0f * imageWidth));
                    repeatCountY = (float) Math.ceil((bottom - top) / (1.0f * imageHeight));
                    for (int y = 0; y < repeatCountY; ++y) {
                        for (int x = 0; x < repeatCountX; ++x) {
                            float right_ = left + (x + 1) * imageWidth;
                            float bottom_ = top + (y + 1) * imageHeight;
                            if (right_ > right) {
                                right_ = right;
                            }
                            if (bottom_ > bottom) {
                                bottom_ = bottom;
                            }
                            canvas.drawBitmap(this.image, new Rect(0, 0, imageWidth, imageHeight),
                                    new RectF(left + x * imageWidth, top + y * imageHeight,
                                            right_, bottom_), paint);
                        }
                    }
                } else if (backgroundRepeat.equals("repeat-x")) {// 只在x轴重复
                    // With "repeat-x", each tile is stretched to the full box height. The last
                    // tile's right edge is not clamped, so it can reach past the box: 250 wide
                    // with 100-wide tiles ends at left plus 300.
                    repeatCountX = (float) Math.ceil((right - left) / (1.0f * imageWidth));
                    for (int x = 0; x < repeatCountX; ++x) {
                        final float right_ = left + (x + 1) * imageWidth;
                        canvas.drawBitmap(this.image, new Rect(0, 0, imageWidth, imageHeight),
                                new RectF(left + x * imageWidth, top, right_, bottom), paint);
                    }
                } else if (backgroundRepeat.equals("repeat-y")) {// 只在y轴重复
                    // With "repeat-y", each tile is stretched to the full box width, and the last
                    // tile's bottom is likewise not clamped to the box.
                    repeatCountY = (float) Math.ceil((bottom - top) / (1.0f * imageHeight));
                    for (int y = 0; y < repeatCountY; ++y) {
                        final float bottom_ = top + (y + 1) * imageHeight;
                        canvas.drawBitmap(this.image, new Rect(0, 0, imageWidth, imageHeight),
                                new RectF(left, top + y * imageHeight, right, bottom_), paint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setBackgroundRepeat(final String backgroundRepeat) {
        this.backgroundRepeat = backgroundRepeat;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setBorderWidths(final float[] borderWidths) {
        this.borderWidths = borderWidths;
    }

    public final void setBackgroundSize(String backgroundSize[]) {
        this.backgroundSize = backgroundSize;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setRadiusTopRight(float radiusTopRight) {
        this.radiusTopRight = radiusTopRight;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Replaces the bitmap without scaling it and without resetting the prepared flag.
     */
    public final void setImage(Bitmap image) {
        this.image = image;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setBorderStyles(String[] borderStyles) {
        this.borderStyles = borderStyles;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setRadiusBottomLeft(float radiusBottomLeft) {
        this.radiusBottomLeft = radiusBottomLeft;
    }

    /**
     * Replaces the whole mask, so callers must combine bits before setting them, for example 1 | 8
     * to paint both the outline and the image.
     */
    public final void setPaintFlags(int i) {
        this.paintFlags = i;
    }

    public final void setBackgroundColor(String bgColor) {
        backgroundColor = bgColor;
    }

    public final void setBorderColors(final String borderColors[]) {
        this.borderColors = borderColors;
    }

    public final String getBackgroundColor() {
        return backgroundColor;
    }

    public final void setRadiusBottomRight(float radiusBottomRight) {
        this.radiusBottomRight = radiusBottomRight;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public final void setBorderStyle(final String borderStyle) {
        this.borderStyle = borderStyle;
    }

    public final int getPaintFlags() {
        return this.paintFlags;
    }

    public final void setBackgroundRadius(float backgroundR) {
        this.backgroundRadius = backgroundR;
    }

    /**
     * Any non-empty value must be a colour string Color.parseColor accepts, or draw stops at that
     * layer. A null value makes the emptiness check throw.
     */
    public final void setBorderColorName(String color) {
        borderColorName = color;
    }

    public final float getTop() {
        return top;
    }

    public final void setLeft(float left) {
        this.left = left;
    }

    /**
     * Sets top to 0 directly, bypassing the lower bound that setTopClamped applies.
     */
    public final void resetTop() {
        this.top = 0;
    }

    public final void setRight(float right) {
        this.right = right;
    }

    public final float getBottom() {
        return bottom;
    }

    public final void setTopClamped(float top) {
        // Tops under 80% of AppConfig.marginY snap to that value plus 2. For example, a
        // marginY of 50 turns a top of 30 into 42.
        this.top = (top < AppConfig.marginY * 0.8f ? AppConfig.marginY * 0.8f + 2 : top);
    }

    public final float getPaddingLeft() {
        return this.paddingLeft;
    }

    public final void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public final float getPaddingRight() {
        return this.paddingRight;
    }

    public final void setBottomClamped(float bottom) {
        // Bottoms past screenHeight minus marginY snap to that limit plus 5, slightly beyond the
        // threshold itself.
        this.bottom = (bottom > AppConfig.screenHeight - AppConfig.marginY ? AppConfig.screenHeight
                - AppConfig.marginY + 5 : bottom);
    }

    public final float getPaddingTop() {
        return this.paddingTop;
    }

    public final void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final float getPaddingBottom() {
        return this.paddingBottom;
    }

    public final void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public final float getMarginTop() {
        return this.marginTop;
    }

    public final void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public final float getMarginLeft() {
        return this.marginLeft;
    }

    public final void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public final float getMarginRight() {
        return this.marginRight;
    }

    public final void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public final float getMarginBottom() {
        return this.marginBottom;
    }

    public final void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    /**
     * Scales the bitmap only for a single "cover" size with no repeat. It uses the larger of the
     * width and height ratios, so the scaled image covers the box in both directions. For example,
     * a 300x200 box and a 100x100 image give ratios 3 and 2; the scale is 3 and the new bitmap is
     * 300x300. Bitmap.createBitmap returns a new bitmap, and the field then refers to it instead
     * of the original.
     */
    public final void prepareImage() {
        if (prepared) {
            return;
        }
        prepared = true;
        if (image == null) {
            return;
        }
        final int imageWidth = image.getWidth();
        final int imageHeight = image.getHeight();
        new StringBuilder("width height:").append(imageWidth).append(" ").append(imageHeight);
        // In the repeat modes, draw places tiles at the image's own size, so no scaling happens
        // here.
        if (backgroundRepeat != null && !backgroundRepeat.equals("no-repeat")) {

        } else {
            repeatCountX = (right - left) / (float) imageWidth;
            repeatCountY = (bottom - top) / (float) imageHeight;

            if (backgroundSize != null && backgroundSize.length == 1) {
                if (backgroundSize[0].equals("cover")) {
                    if (repeatCountX >= repeatCountY) {
                        final Matrix matrix = new Matrix();
                        matrix.setScale(repeatCountX, repeatCountX);
                        image = Bitmap.createBitmap(image, 0, 0, imageWidth, imageHeight,
                                matrix,
                                true);
                    } else {
                        final Matrix matrix = new Matrix();
                        matrix.setScale(repeatCountY, repeatCountY);
                        image = Bitmap.createBitmap(image, 0, 0, imageWidth, imageHeight,
                                matrix,
                                true);
                    }
                }
            }

        }
    }

    public final void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public final void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public final boolean getAlphaDisabled() {
        return alphaDisabled;
    }

    /**
     * One-way switch with no matching enable. It keeps the night-mode fill fully opaque.
     */
    public final void disableAlpha() {
        alphaDisabled = true;
    }

    public final void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * The field still refers to the bitmap after it is recycled. The isRecycled check makes a
     * repeated call do nothing.
     */
    public final void recycleImage() {
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
    }

    public final void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

}
