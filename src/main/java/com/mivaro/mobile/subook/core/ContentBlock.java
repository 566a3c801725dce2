/*
 * Holds one laid-out piece of a page and draws it onto a Canvas: a text run, an EPUB or HREF span,
 * an image, a cover, or a horizontal rule, picked by its int type code from ElementType. Layout
 * code fills a block through the setters and the public bounds, offsetX, baselineY and spans
 * fields. draw then reads those values. shiftX moves every horizontal coordinate together, so the
 * drawn glyphs and the character boxes used for selection stay aligned. EPUB and HREF blocks draw
 * each CharPosition in spans at its own x. TXT blocks draw the text string and may spread it out
 * to fill AppConfig.lineWidth.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Blocks are mutable and have no locking. draw recolours the Paint given through setPaint, so if
 * one Paint is passed to several blocks, each draw call leaves it set to that block's colour.
 */
public final class ContentBlock {
    /**
     * 图片宽度
     */
    private int imageWidth;

    /**
     * 图片的高度
     */
    private int imageHeight;

    /**
     * 目录的标签
     */
    private String label = null;

    /**
     * 线的样式 1：下划线 2：上划线 3：删除线
     */
    private int lineStyle = 0;

    /**
     * 是否两端对齐
     */
    public boolean justify = false;

    /**
     * 内容块的类型
     */
    private int type = ElementType.TXT.code;

    /**
     * 内容块的文本内容
     */
    private String text;

    /**
     * 内容块的图片
     */
    private Bitmap image;

    /**
     * 内容块的范围边框
     */
    public Rect bounds = new Rect();

    /**
     * 内容块的起始X轴坐标
     */
    public int offsetX;

    /**
     * 内容块的基线
     */
    public int baselineY;

    /**
     * 内容块的画笔
     */
    private Paint paint = new Paint();

    /**
     * 内容块的文本颜色
     */
    private int textColor;

    /**
     * 内容块的背景颜色
     */
    private int bgColor;

    /**
     * 内容块对应的地址
     */
    private String url;

    /**
     * 内容块的文本内容，用于字符选择器
     */
    public ArrayList<CharPosition> spans = new ArrayList<>();

    /**
     * 内容块的背景修饰器
     */
    private BoxBackgroundPainter decoration;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容块在文本中的位置
     */
    private ChapterPosition position;

    //引用注解内容,注解内容
    private String refId, note;

    private int index;

    /**
     * 是否选定的标志
     */
    private boolean selected;

    public final String getLabel() {
        return label;
    }

    //图片绘制时按此宽度伸缩
    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * defaultColor replaces the text colour when textColor is unset (0) or
     * plain black.
     */
    public final void draw(Canvas canvas, int defaultColor) {
        // A textColor of 0 (never set, since int fields start at 0) or exactly black falls back to
        // defaultColor. For example, setTextColor(Color.BLACK) with a grey default draws grey, so
        // explicit black cannot be drawn against a different default.
        if (textColor == 0 || textColor == Color.BLACK)
            paint.setColor(defaultColor);
        else
            paint.setColor(textColor);
        // EPUB and HREF blocks share one path: an optional background fill, an optional decoration
        // box, per-character text, then an optional line.
        if (type == ElementType.EPUB.code || type == ElementType.HREF.code) {
            // The background rectangle is filled only when a bgColor was set and defaultColor
            // equals this exact value. In every other case bgColor is ignored.
            if (bgColor != 0 && defaultColor == -9408400)
            {
                // The fill uses a copy of the paint, so the text colour chosen above stays on the
                // shared paint for the glyphs drawn next.
                Paint paint = new Paint(this.paint);
                paint.setColor(bgColor);
                canvas.drawRect(bounds, paint);
            }
            //背景修饰的绘制
            if (decoration != null) {
                // The decoration box is rebuilt from the current bounds on every draw, so a shiftX
                // between draws is picked up. For example, bounds.left 100 with paddingLeft 8
                // gives a box left of 92. The top edge goes through setTopClamped rather than a
                // plain setter.
                decoration.setLeft(bounds.left - decoration.getPaddingLeft());
                decoration.setTopClamped(bounds.top - decoration.getPaddingTop());
                decoration.setRight(bounds.right + decoration.getPaddingRight());
                decoration.setBottom(bounds.bottom + decoration.getPaddingBottom());
                decoration.prepareImage();
                decoration.draw(canvas);
            }
            // Each character is drawn at its own span.left and exactly at baselineY. There is no
            // descent adjustment as on the TXT path, and an empty spans list draws no text.
            for (CharPosition span : spans) {
                canvas.drawText("" + span.character, span.left, baselineY, paint);
            }
            //线的绘制
            if (lineStyle == 1) {
                Paint mPaint = new Paint();
                mPaint.setTextSize(paint.getTextSize());
                mPaint.setColor(paint.getColor());
                mPaint.setStrokeWidth(paint.getTextSize() * 0.08f);
                // The underline sits one stroke width below baselineY. It runs from offsetX to the
                // last span's right edge plus that character's measured width, and it is skipped
                // when spans is empty.
                if (spans.size() > 0)
                    canvas.drawLine(offsetX, baselineY + mPaint.getStrokeWidth(), spans.get(spans.size() - 1).right + mPaint.measureText(spans.get(spans.size() - 1).character + ""), baselineY + mPaint.getStrokeWidth(), mPaint);
            } else if (lineStyle == 2) {
                Paint mPaint = new Paint();
                mPaint.setTextSize(paint.getTextSize());
                mPaint.setColor(paint.getColor());
                mPaint.setStrokeWidth(paint.getTextSize() * 0.08f);
                // For the overline, the font ascent is negative, so baselineY + ascent moves up to
                // the top of the glyphs. The stroke width is then added to shift the line back
                // down by one stroke.
                if (spans.size() > 0)
                    canvas.drawLine(offsetX, baselineY + mPaint.getFontMetrics().ascent + mPaint.getStrokeWidth(), spans.get(spans.size() - 1).right + mPaint.measureText(spans.get(spans.size() - 1).character + ""), baselineY + mPaint.getFontMetrics().ascent + mPaint.getStrokeWidth(), mPaint);
            } else if (lineStyle == 3) {
                Paint mPaint = new Paint();
                mPaint.setTextSize(paint.getTextSize());
                mPaint.setColor(paint.getColor());
                mPaint.setStrokeWidth(paint.getTextSize() * 0.08f);
                // The strike line sits at the midpoint of the font's top and bottom metrics,
                // measured from baselineY, which puts it near the middle of the glyphs.
                if (spans.size() > 0)
                    canvas.drawLine(offsetX, baselineY + (mPaint.getFontMetrics().bottom + mPaint.getFontMetrics().top) / 2, spans.get(spans.size() - 1).right + mPaint.measureText(spans.get(spans.size() - 1).character + ""), baselineY + (mPaint.getFontMetrics().bottom + mPaint.getFontMetrics().top) / 2, mPaint);
            }
        } else if (type == ElementType.IMG.code) {
            // A missing or recycled bitmap is skipped, because drawing a recycled bitmap throws.
            if (image != null && !image.isRecycled()) {
                // When both target sizes are set, the bitmap is stretched to exactly imageWidth x
                // imageHeight. For example, a 200x100 bitmap with a 400x200 target gets a scale of
                // 2 on both axes.
                if (imageWidth > 0 && imageHeight > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postScale((imageWidth * 1.0f) / image.getWidth(), (imageHeight * 1.0f) / image.getHeight());
                    // The translate comes after the scale, so (offsetX, baselineY) is the image's
                    // top-left corner in canvas pixels and is not multiplied by the scale.
                    matrix.postTranslate(offsetX, baselineY);
                    canvas.drawBitmap(image, matrix, paint);
                } else {
                    // With no target size, the bitmap is drawn at its natural pixel size, with its
                    // top-left corner at (offsetX, baselineY).
                    canvas.drawBitmap(image, offsetX, baselineY, paint);
                }
            }
        } else if (type == ElementType.COVER.code) {
            if (image != null && !image.isRecycled()) {
                // A cover ignores bounds, offsetX and baselineY. It is stretched over the full
                // screen size from DeviceUtils and drawn without a paint.
                canvas.drawBitmap(image, null, new Rect(0, 0, DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight()), null);
            }
        } else if (type == ElementType.HR.code) {
            // A rule spans the bounds horizontally at baselineY, using the current paint colour
            // and stroke.
            canvas.drawLine(bounds.left, baselineY, bounds.right, baselineY, paint);
        } else if (type == ElementType.TXT.code) {
            // The TXT path reads text.length(), so a TXT block must have its text set before draw
            // is called.
            int length = text.length();
            float zifuwidth = paint.measureText("测");
            float width = paint.measureText(text);
            // p2s is the space left on the line after the whole string, clamped to 0. For example,
            // lineWidth 300 with a measured width of 280 gives 20.
            float p2s = AppConfig.lineWidth - width;
            if (p2s < 0) {
                p2s = 0;
            }
            // For text, baselineY acts as the bottom of the line. The baseline is raised by the
            // font descent plus one pixel so that descenders stay inside it.
            int baseLine = baselineY - (int) paint.getFontMetrics().descent - 1;
            // The leftover space is spread across the gaps only when there is some, and either
            // justify is set or the gap is under 1.5 widths of the sample character. A short final
            // line with a wide gap therefore stays left-aligned unless justify is set.
            if (p2s > 0 && (justify || p2s < zifuwidth * 1.5)) {
                // range is the extra space per gap. For example, 20 px over a 5-character text
                // gives 4 gaps of 5 px each.
                float range = p2s / (text.length() - 1);
                float px = paint.measureText(text.substring(0, 1));
                String prefix = text.substring(0, 1);
                // U+FFFD replacement characters are drawn as spaces. Only the drawn string
                // changes; the text field keeps them.
                canvas.drawText(prefix.replace("\ufffd", " "), offsetX, baseLine, paint);
                for (int i = 1; i < length; i++) {
                    prefix = text.substring(i, i + 1);
                    // Each character starts after the measured widths of all earlier characters
                    // plus i gaps. The last character therefore ends close to offsetX + lineWidth,
                    // since the widths plus (length - 1) * range add up to width + p2s.
                    float x = offsetX + px + (i * range);
                    canvas.drawText(prefix.replace("\ufffd", " "), x, baseLine, paint);
                    px += paint.measureText(prefix);
                }
            } else {
                // Otherwise the whole string is drawn as one run at offsetX.
                canvas.drawText(text.replace("\ufffd", " "), offsetX, baseLine, paint);
            }
        }
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void setDecoration(BoxBackgroundPainter decoration) {
        this.decoration = decoration;
    }

    public final void setPosition(ChapterPosition position) {
        this.position = position;
    }

    public final void addSpan(CharPosition span) {
        spans.add(span);
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    //图片绘制时按此高度伸缩
    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final BoxBackgroundPainter getDecoration() {
        return decoration;
    }

    public final void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getText() {
        return text;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final Bitmap getImage() {
        return image;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setRefId(String refId) {
        this.refId = refId;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Only horizontal positions move; baselineY and all top and bottom edges stay as they are. For
     * example, dx 10 moves offsetX 40 to 50 and bounds 40..200 to 50..210.
     */
    public final void shiftX(int dx) {
        offsetX += dx;
        //选择器左右位置发生变化
        bounds.right += dx;
        bounds.left += dx;
        // Each span's box is shifted as well, so character hit areas used for selection keep
        // matching where draw puts the glyphs.
        for (CharPosition span : spans) {
            span.left += dx;
            span.right += dx;
        }
    }

    public final ChapterPosition getPosition() {
        return position;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getNote() {
        return note;
    }

    public final String getRefId() {
        return refId;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final int getIndex() {
        return index;
    }
}
