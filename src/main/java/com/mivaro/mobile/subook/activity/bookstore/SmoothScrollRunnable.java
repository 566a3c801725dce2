package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls a PullToRefreshBase from one Y to another over a short time, one frame per post.
 */
final class SmoothScrollRunnable implements Runnable {
    private static final long DURATION = 190L;
    private static final long FRAME_DELAY = 16L;

    private final View view;
    private final Handler handler;
    private final int fromY;
    private final int toY;
    private final Interpolator interpolator = new DecelerateInterpolator();
    private long startTime = -1;
    private boolean running = true;

    SmoothScrollRunnable(View view, Handler handler, int fromY, int toY) {
        this.view = view;
        this.handler = handler;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        long elapsed = Math.min(System.currentTimeMillis() - startTime, DURATION);
        float fraction = interpolator.getInterpolation(elapsed / (float) DURATION);
        int y = fromY + Math.round((toY - fromY) * fraction);
        view.scrollTo(0, y);
        if (running && y != toY) {
            handler.postDelayed(this, FRAME_DELAY);
        }
    }

    final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }
}
