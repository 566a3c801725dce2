/*
 * Draws progress as a filled pie wedge over a grey disc, with colors, radius, text size, mode and
 * starting progress and max taken from styled attributes. The constructor sets defaults, overrides
 * them from the attributes, then builds the three paints from the resulting fields. onMeasure
 * sizes the view and computes the center and circle bounds that onDraw depends on. Progress is
 * accepted only within 0..max, and the save/restore pair writes and reads the same keys so
 * appearance and progress survive recreation.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.subook.R;

public class NumberCircleProgressBar extends View {
    private static final String TAG = NumberCircleProgressBar.class.getSimpleName();
    // custom properties
    private int fullMode; // 绘制模式，0 时绘制扇形进度

    // drawable attributes
    private final float defaultRadius;
    private final float defaultTextSize;
    private final int defaultFullMode;
    private float circleRadius; // 圆半径

    private int reachedBarColor; // 已完成颜色
    private int unreachedBarColor; // 未完成颜色
    private int textColor; // 文字颜色
    private float textSize; // 文字大小

    private int max; // 最大进度
    /**
     * Kept within 0..max by setProgress; max stays positive because setMax rejects zero and
     * negatives, which keeps the division in onDraw defined.
     */
    private int progress; // 当前进度
    private String suffix = "%";
    private String prefix = "";

    // paints
    private Paint reachedPaint; // 填充
    private Paint unreachedPaint;
    private Paint textPaint; // 文字

    // colors
    private final int defaultTextColor = Color.rgb(255, 255, 255);
    private final int defaultReachedColor = Color.rgb(66, 145, 241);
    private final int defaultUnreachedColor = Color.rgb(204, 204, 204);

    // coords
    private float centerX = 0;
    private float centerY = 0;
    /**
     * Square bounding box of the circle, rebuilt in onMeasure from the center and radius and used
     * for the progress arc.
     */
    private RectF circleBounds = new RectF(0, 0, 0, 0);

    // Context
    private Context context;

    // Flag
    private boolean drawEnabled = true;
    private boolean indeterminate = true;


    public NumberCircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Routes through numberProgressBarStyle so a theme can supply default values for the
     * attributes.
     */
    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context= context;
        max = 100;
        progress = 0;
        suffix = "%";
        prefix = "";

        // 40.5 dp in pixels plus 0.5 for rounding, e.g. 81.5 px at density 2.
        defaultRadius = getResources().getDisplayMetrics().density * 40.5f + 0.5f;
        // 15 sp converted with scaledDensity, so the size follows the user's font scale.
        defaultTextSize = getResources().getDisplayMetrics().scaledDensity * 15;
        defaultFullMode = 0;

        circleRadius = defaultRadius;

        reachedBarColor = defaultReachedColor;
        unreachedBarColor = defaultUnreachedColor;

        textColor = defaultTextColor;
        textSize = defaultTextSize;

        // load styled attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, com.mivaro.mobile.subook.StyleableAttrs.NUMBER_PROGRESS_BAR, defStyleAttr, 0);
        try {
            // Attributes are read by index into the NUMBER_PROGRESS_BAR array; each falls back to
            // the default set above when absent.
            fullMode = attributes.getInt(8, defaultFullMode);

            circleRadius = attributes.getDimension(6, defaultRadius);

            reachedBarColor = attributes.getColor(3, defaultReachedColor);
            unreachedBarColor = attributes.getColor(2, defaultUnreachedColor);

            textColor = attributes.getColor(5, defaultTextColor);
            textSize = attributes.getDimension(4, defaultTextSize);

            int indeterminateFlag = attributes.getInt(7, 0);
            if (indeterminateFlag != 0) {
                indeterminate = false;
            }

            setProgress(attributes.getInt(0, 0));
            setMax(attributes.getInt(1, 100));
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            attributes.recycle();
        }

        // Paints are built after the attributes are read so they take the styled colors and text
        // size.
        initPaints();
    }

    /**
     * EXACTLY uses the given size; otherwise the circle diameter plus the padding on that axis,
     * capped at the given size for AT_MOST. Example: radius 40 px, padding 4 and 4, AT_MOST 60
     * gives min(88, 60) = 60; UNSPECIFIED gives 88.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int dimension;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            dimension = size;
        } else {
            dimension = getSuggestedMinimumHeight() + padding;
            if (mode == MeasureSpec.AT_MOST) {
                dimension = Math.min(dimension, size);
            }
        }
        return dimension;
    }

    private void initPaints() {
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedBarColor);
        unreachedPaint.setStyle(Paint.Style.FILL);

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setStyle(Paint.Style.FILL);
        reachedPaint.setColor(reachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * Zero or negative values are ignored, keeping max usable as a divisor in onDraw.
     */
    private void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Out-of-range values are ignored, not clamped: with max 100, setProgress(120) keeps the old
     * progress.
     */
    public final void setProgress(int progress) {
        if(progress <= max && progress >= 0){
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The cast applies before the multiply: a radius of 40.7 gives 40 * 2 = 80.
        return (int) circleRadius * 2;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both styles are reset to FILL on every draw so the disc and the wedge are solid.
        unreachedPaint.setStyle(Paint.Style.FILL);
        reachedPaint.setStyle(Paint.Style.FILL);

        // The grey disc is drawn first and the reached wedge is painted over it.
        canvas.drawCircle(centerX, centerY, circleRadius, unreachedPaint);
        if(drawEnabled){
            switch(fullMode){
                case 0:
                    // The sweep uses integer math and starts at 270 degrees, the top, running
                    // clockwise: progress 25 of max 100 gives 360*25/100 = 90 degrees, a quarter.
                    // useCenter true closes the arc to the center, making a pie slice.
                    canvas.drawArc(circleBounds, 270, 360 * progress / max, true, reachedPaint);
                    break;

                // Any mode other than 0 leaves only the background disc.
                default:
                    break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes go through measureSize; the center is then placed in the middle of the padded
        // content area.
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);

        // the center is taken from the measured size
        float widthF = width;
        float heightF = height;
        // With a measured width of 48 px and padding 4 on each side, centerX is 40/2 + 4 = 24.
        centerX = (widthF - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        centerY = (heightF - getPaddingTop() - getPaddingBottom()) / 2f + getPaddingTop();

        // The bounds form a square of side 2*radius around the center, e.g. center 24 and radius
        // 20 give 4 to 44 on each axis.
        circleBounds.left = centerX - circleRadius;
        circleBounds.top = centerY - circleRadius;
        circleBounds.right = centerX + circleRadius;
        circleBounds.bottom = centerY + circleRadius;


    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Only a Bundle is unpacked as this view's saved state; any other state goes straight to
        // the superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            fullMode = bundle.getInt("full_mode");

            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");

            circleRadius = bundle.getFloat("circle_radius");

            reachedBarColor = bundle.getInt("reached_bar_color");
            unreachedBarColor = bundle.getInt("unreached_bar_color");

            // Paints are rebuilt because they hold the colors and text size from when they were
            // created.
            initPaints();

            // max is restored before progress so the range check uses the restored max: saved max
            // 200 with progress 150 is accepted, which would fail against the default 100.
            setMax(((Bundle) state).getInt("max"));
            setProgress(((Bundle) state).getInt("progress"));

            // A missing prefix or suffix becomes an empty string rather than null.
            String tempPrefix = bundle.getString("prefix");
            if (tempPrefix == null) {
                prefix = "";
            } else {
                prefix = tempPrefix;
            }

            String tempSuffix = bundle.getString("suffix");
            if (tempSuffix == null) {
                suffix = "";
            } else {
                suffix = tempSuffix;
            }

            // The superclass state was nested under saved_instance and is handed back here.
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // These keys must match the ones read in onRestoreInstanceState.
        final Bundle bundle = new Bundle();
        // The superclass state is nested in the bundle so View's own state still round-trips.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());

        bundle.putInt("full_mode", fullMode);

        bundle.putInt("text_color", textColor);
        bundle.putFloat("text_size", textSize);

        bundle.putFloat("circle_radius", circleRadius);

        bundle.putInt("reached_bar_color", reachedBarColor);
        bundle.putInt("unreached_bar_color", unreachedBarColor);

        bundle.putInt("max", max);
        bundle.putInt("progress", progress);
        bundle.putString("suffix", suffix);
        bundle.putString("prefix", prefix);
        return bundle;
    }
}
