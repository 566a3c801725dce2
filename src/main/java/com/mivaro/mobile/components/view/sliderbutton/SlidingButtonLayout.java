/*
 * A slide-to-verify button. It inflates its child layout, reads its texts, colours, drawables and
 * app key from styled attributes, and hands dragging of the thumb to ViewDragHelper with a
 * DragCallback. While enabled, each gesture's move events are recorded as timestamped points with
 * position and x velocity. When DragCallback sees a completed release, it calls buildSignedToken.
 * That method joins a Base64 payload from SlideRequestBuilder with the recorded trail, encrypted
 * with DESede under a key taken from the payload's MD5. reset returns the look, the flag and the
 * thumb to their starting state.
 */
package com.mivaro.mobile.components.view.sliderbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.mobile.components.StyleableIds;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * This class is used to load the layout of the slide button and provide some operations So it's
 * a subclass of {@link FrameLayout}
 *
 */
public class SlidingButtonLayout extends FrameLayout {
    /**
     * <p>Field of the slider container</p>
     */
    private ViewGroup sliderContainer;
    /**
     * <p>Field of the slider thumb</p>
     */
    ImageView thumbView;
    /**
     * <p>Field of the title text view</p>
     */
    TextView textView;
    /**
     * <p>Field of the progress bar</p>
     */
    ProgressBar progressBar;
    /**
     * <p>Field of the origin point</p>
     */
    Point originPoint = new Point();
    /**
     * <p>Field of the title text</p>
     */
    private String titleText;
    /**
     * <p>Field of the subtitle text</p>
     */
    String subtitleText;
    /**
     * <p>Field of the text color when active</p>
     */
    int activeTextColor;
    /**
     * <p>Field of the slider background</p>
     */
    private Drawable backgroundDrawable;
    /**
     * <p>Field of the slider background when active</p>
     */
    Drawable activeBackground;
    /**
     * <p>Field of the slider color when inactive</p>
     */
    private int inactiveColor;
    /**
     * <p>Field of the slider color when active</p>
     */
    int activeColor;
    /**
     * <p>Field of the app key</p>
     */
    private String appKey;
    /**
     * <p>Field of the text color</p>
     */
    private int textColor;
    /**
     * <p>Field of the text size</p>
     */
    private float textSize;
    /** 是否激活滑动按钮，如果为false,则不执行onTouchEvent */
    private boolean enabled;
    /**
     * <p>Field of the progress drawable</p>
     */
    private Drawable progressDrawable;
    /**
     * <p>Field of the slider thumb width</p>
     */
    private float thumbWidth;
    /**
     * <p>Field of the context</p>
     */
    private Context context;
    /**
     * <p>Field of the drag helper</p>
     */
    ViewDragHelper dragHelper;
    /**
     * <p>Field of the max of progress bar</p>
     */
    int progressMax;
    /**
     * <p>Field of the slide result listener</p>
     */
    ResultListener resultListener;
    /**
     * <p>Field of X axis velocity</p>
     */
    private float velocityX;

    /**
     * <p>Field of Y axis velocity</p>
     */
    private float velocityY;
    /**
     * <p>Field of the velocity tracker</p>
     */
    private VelocityTracker velocityTracker;

    /**
     * Overwritten in the constructor with the scaled maximum fling velocity and used as the cap in
     * computeCurrentVelocity.
     */
    private float maxVelocity = 0.01f;

    /**
     * <p>Field of the trail list</p>
     */
    private ArrayList<TrailPoint> trailPoints = new ArrayList<TrailPoint>();
    /**
     * <p>Field of whether the action be completed</p>
     */
    boolean completed = false;

    public SlidingButtonLayout(Context context) {
        this(context, null);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept so buildSignedToken can create a SlideRequestBuilder, which needs system services
        // for screen, IP and device data.
        this.context = context;

        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this layout as root attaches the children directly to it and returns this
        // layout, so view.findViewById and findViewById search the same tree.
        View view = inflater.inflate(ComponentLayouts.slideButton, this);
        sliderContainer = (ViewGroup) findViewById(ComponentIds.sliderContainer);
        thumbView = (ImageView) view.findViewById(ComponentIds.thumb);
        textView = (TextView) view.findViewById(ComponentIds.title);
        progressBar = (ProgressBar) view.findViewById(ComponentIds.progressBar);
        // Every attribute read must happen before recycle below; reading after recycle is not
        // allowed.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsLarge);
        titleText = typedArray.getString(StyleableIds.sizeThree);
        subtitleText = typedArray.getString(StyleableIds.modeDouble);
        activeTextColor = typedArray.getColor(StyleableIds.sizeFive, 0);
        backgroundDrawable = typedArray.getDrawable(StyleableIds.sizeSix);
        activeBackground = typedArray.getDrawable(StyleableIds.sizeSeven);
        inactiveColor = typedArray.getColor(StyleableIds.sizeEight, 0);
        activeColor = typedArray.getColor(StyleableIds.sizeNine, 0);
        appKey = typedArray.getString(StyleableIds.sizeEleven);

        textView.setText(titleText);

        // The default 0x00FFFFFF has alpha 0, so without this attribute the title text is fully
        // transparent.
        textColor = typedArray.getColor(StyleableIds.sizeFour, 0x00FFFFFF);
        textView.setTextColor(textColor);
        textSize = typedArray.getDimension(StyleableIds.sizeTen, 0);
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // getDimension returns pixels and setTextSize(float) takes sp, so dividing by density
        // turns the value back into dp: 16dp at density 2 is 32 px, which becomes 16.
        textView.setTextSize(textSize / scale);
        // Defaults to false; without the attribute, onTouchEvent forwards nothing to the drag
        // helper and records no trail.
        enabled = typedArray.getBoolean(StyleableIds.alignStart, false);
        progressDrawable = typedArray.getDrawable(StyleableIds.modeSingle);

        thumbWidth = typedArray.getDimension(StyleableIds.sizeTwelve, 0);
        // With a background drawable the thumb keeps the size from the inflated layout; otherwise
        // its width comes from the thumb width attribute (0 if missing) and its height fills the
        // parent.
        if (backgroundDrawable != null) {
            thumbView.setBackgroundDrawable(backgroundDrawable);
        } else {
            FrameLayout.LayoutParams thumbLayoutParams = new FrameLayout.LayoutParams((int) thumbWidth, LayoutParams.MATCH_PARENT);
            thumbView.setLayoutParams(thumbLayoutParams);
            thumbView.setBackgroundDrawable(new ColorDrawable(inactiveColor));
        }
        thumbView.setTag("imageview");

        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setIndeterminate(false);
        // A working maximum until DragCallback replaces it with the bar's pixel width on the first
        // move.
        progressBar.setMax(600);

        typedArray.recycle();

        // The helper finds the child under a touch inside sliderContainer, so the thumb must be a
        // direct child of that container to be captured.
        dragHelper = ViewDragHelper.create(sliderContainer, 1.0f, new DragCallback(this));

    }

    /**
     * Pads the builder with zeros up to a multiple of 8 characters.
     *
     * @param sb builder to pad
     * @return the same builder
     */
    private static StringBuilder padToBlock(StringBuilder sb) {
        // DESede/ECB/NoPadding accepts only input whose length is a multiple of 8 bytes, so '0'
        // characters are appended: 21 characters become 24. The trail text is all ASCII, so
        // characters and bytes match.
        while (sb.length() % 8 != 0) {
            sb.append(0);
        }
        return sb;
    }

    /**
     * Build request token
     *
     * @return
     */
    final String buildSignedToken() {
        // A new builder on each call, so the timestamp, IP and device fields are read when the
        // token is made.
        SlideRequestBuilder slideRequestBuilder = new SlideRequestBuilder(appKey, context);
        String requestStr = slideRequestBuilder.buildEncodedPayload();
        // The key is derived from the payload without line breaks and tabs
        String strippedStr = requestStr.replaceAll("\r", "");
        strippedStr = strippedStr.replaceAll("\t", "");
        strippedStr = strippedStr.replaceAll("\n", "");
        // The first 24 hex characters become 24 key bytes, the length DESede uses for three-key
        // keys.
        String key = "" + CryptoUtils.md5Hex(strippedStr).substring(0, 24);
        key = key.toUpperCase();

        String trailStr = serializeTrail();
        String trailDesStr = null;
        // If encryption fails, trailDesStr stays null and string concatenation puts the text null
        // at the end of the token.
        try {
            trailDesStr = DesEncryptor.encrypt(key, trailStr);
        } catch (InvalidKeyException invalidKeyException) {
            invalidKeyException.printStackTrace();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
        } catch (BadPaddingException badPaddingException) {
            badPaddingException.printStackTrace();
        } catch (IllegalBlockSizeException illegalBlockSizeException) {
            illegalBlockSizeException.printStackTrace();
        } catch (NoSuchPaddingException noSuchPaddingException) {
            noSuchPaddingException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The payload is returned with its Base64 line breaks still in it, though the key was
        // computed from the stripped text.
        return requestStr + "^IAR^" + trailDesStr;
    }

    /**
     * Serialize trail data
     *
     * @return
     */
    private String serializeTrail() {
        // Keeps the first point and the last 16. With 20 points, grabCount is 3 and index 1 is
        // removed three times, leaving points 0 and 4 to 19. With 17 or fewer points the loop does
        // not run. The list itself is shortened.
        int grabCount = trailPoints.size() - 17;
        for (int i = 1; i <= grabCount; i++) {
            trailPoints.remove(1);
        }
        int size = trailPoints.size();
        StringBuilder sb = new StringBuilder();
        // Points are joined with '^' and no trailing separator. An empty trail gives an empty
        // string, which padToBlock leaves empty.
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                sb.append(trailPoints.get(i).toString());
            } else {
                sb.append(trailPoints.get(i).toString()).append("^");
            }
        }
        return padToBlock(sb).toString();
    }

    /**
     * Reset slider thumb
     */
    public final void reset() {
        // Clearing completed first lets onLayout record the origin again and lets tryCaptureView
        // accept the thumb.
        completed = false;
        if (!TextUtils.isEmpty(titleText)) {
            textView.setText(titleText);
        }
        textView.setTextColor(textColor);
        progressBar.setProgress(0);
        if (backgroundDrawable != null) {
            thumbView.setBackgroundDrawable(backgroundDrawable);
        } else {
            thumbView.setBackgroundDrawable(new ColorDrawable(inactiveColor));
        }
        // Slides the thumb to (0, 0) in its container. The animation runs through computeScroll,
        // and postInvalidateOnAnimation asks for the first frame.
        dragHelper.smoothSlideViewTo(thumbView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(SlidingButtonLayout.this);
    }

    /**
     * set the result listerner of slide button.
     */
    public final void setOnResultListener(final ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * continueSettling(true) moves the settling view one step and returns true while it is still
     * moving; each invalidate schedules the next step. Both reset and DragCallback's settle back
     * depend on this.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        // No layout pass has run yet at this point, so the width is normally 0; DragCallback reads
        // the real width later, when progressMax is still 0.
        progressMax = progressBar.getWidth();
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take over the touch stream once it detects a drag on a capturable child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // While completed, skipping super.onLayout keeps a relayout from moving the thumb away
        // from where the drag left it, and the origin is not overwritten.
        if (!completed) {
            super.onLayout(changed, left, top, right, bottom);
            originPoint.x = thumbView.getLeft();
            originPoint.y = thumbView.getTop();
        }

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The method returns true even when disabled, so this layout consumes every touch stream;
        // when disabled it processes and records nothing.
        if (enabled) {
            dragHelper.processTouchEvent(event);
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            // Wall-clock time when the event is handled, not the event's own time.
            long timestamp = System.currentTimeMillis();
            TrailPoint trailPoint = new TrailPoint(timestamp);

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getPointerId(0);
                // A new gesture starts a new trail, so only the latest drag is serialized.
                trailPoints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give velocity in pixels per second, capped at maxVelocity. Only
                // the x velocity is stored in the point.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                velocityX = velocityTracker.getXVelocity(-1);
                velocityY = velocityTracker.getYVelocity(-1);
                trailPoint.setPosX(event.getX());
                trailPoint.setPosY(event.getY());
                trailPoint.setVelocity(velocityX);
                trailPoints.add(trailPoint);

                break;
            case MotionEvent.ACTION_UP:
                // The tracker is released on up and obtained again on the next event; on cancel it
                // is kept.
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
            }
        }

        return true;
    }

}
