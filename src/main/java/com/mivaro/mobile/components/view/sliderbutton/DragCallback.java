/*
 * Drives the slider thumb for SlidingButtonLayout through ViewDragHelper, reading and writing that
 * layout's package-private fields directly. The thumb can move only horizontally, between the left
 * padding and the right end. Within 10 px of the end it snaps to the end and the layout is marked
 * completed. Its left edge is copied into the progress bar on every move. On release, a completed
 * drag switches the layout to its active look and passes a signed token to the listener; any other
 * drag settles back to the start. Once completed, no further drag can be captured until the layout
 * is reset.
 */
package com.mivaro.mobile.components.view.sliderbutton;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.View;

/**
 * This class is used to manage the position of slide button,
 * if finishing the dragging operation.
 *
 */
final class DragCallback extends ViewDragHelper.Callback {
    /**
     * <p>Field of the SlidingButtonLayout object</p>
     */
    final SlidingButtonLayout layout;

    DragCallback(SlidingButtonLayout slidingButtonLayout) {
        super();
        this.layout = slidingButtonLayout;
    }

    /**
     * Example with layout width 600, thumb width 100 and padding 0: maxX is 500, so left 495
     * (above 490) sets completed and returns 500, left 300 returns 300, and left -20 clamps to 0.
     * Only the left padding is subtracted from the right bound.
     */
    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        final int leftBound = layout.getPaddingLeft();
        int maxX = layout.getWidth() - child.getWidth() - leftBound;
        final int newLeft = Math.min(maxX, Math.max(left, leftBound));
        if (left > (maxX - 10)) {
            layout.completed = true;
        } else {
            layout.completed = false;
            return newLeft;
        }
        return maxX;
    }

    /**
     * Always returns the recorded origin y, so a drag can never move the thumb vertically.
     */
    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return layout.originPoint.y;
    }

    @Override
    public final void onViewPositionChanged(final View changedView, int left, int top, int dx, int dy) {
        // The progress bar's width is only known after layout, so its real width is read on the
        // first move and becomes the bar's maximum. Progress is then the thumb's left edge in
        // pixels.
        if (layout.progressMax == 0) {
            layout.progressMax = layout.progressBar.getWidth();
            layout.progressBar.setMax(layout.progressMax);
        }
        layout.progressBar.setProgress(left);
        super.onViewPositionChanged(changedView, left, top, dx, dy);
    }

    @Override
    public final void onViewReleased(final View releasedChild, float xvel, float yvel) {
        // Settling back starts an animation that SlidingButtonLayout.computeScroll steps frame by
        // frame until continueSettling reports it has finished.
        if (releasedChild != layout.thumbView || layout.completed) {
            layout.progressBar.setProgress(layout.progressMax);
            if (!TextUtils.isEmpty(layout.subtitleText)) {
                layout.textView.setText(layout.subtitleText);
            }
            layout.textView.setTextColor(layout.activeTextColor);
            if (layout.activeBackground != null) {
                layout.thumbView.setBackgroundDrawable(layout.activeBackground);
            } else {
                layout.thumbView.setBackgroundDrawable(new ColorDrawable(layout.activeColor));
            }
            if (layout.resultListener != null) {
                layout.resultListener.onResult(layout.buildSignedToken());
            }
        } else {
            layout.dragHelper.settleCapturedViewAt(layout.originPoint.x, layout.originPoint.y);
            layout.invalidate();
            layout.progressBar.setProgress(0);
        }
    }

    @Override
    public final boolean tryCaptureView(final View child, final int pointerId) {
        // Returning false while completed keeps a finished slider fixed in place until reset
        // clears the flag.
        return !layout.completed && child == layout.thumbView;
    }
}
