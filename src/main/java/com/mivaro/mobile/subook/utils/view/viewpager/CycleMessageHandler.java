/*
 * Receives the auto-scroll messages that AutoScrollTask sends for CycleViewPager. A switch message
 * moves the pager on unless the user is dragging, records the switch time and posts the task again
 * after one interval. A pause message only posts the task again. With no pages neither message
 * posts the task again, so auto scroll stops.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.content.Context;
import android.os.Message;

final class CycleMessageHandler extends ContextHandler {
    final CycleViewPager cycleViewPager;

    CycleMessageHandler(CycleViewPager cycleViewPager, Context context) {
        super(context);
        this.cycleViewPager = cycleViewPager;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int n;
        if (message.what == this.cycleViewPager.switchMessage && this.cycleViewPager.imageViews.size() != 0) {
            if (!this.cycleViewPager.userDragging) {
                n = this.cycleViewPager.imageViews.size() + 1;
                // The next page wraps to 0 after the last, e.g. with 5 pages, page 4 moves to (4 +
                // 1) % 5 = 0.
                int nextPosition = (this.cycleViewPager.currentPosition + 1) % this.cycleViewPager.imageViews.size();
                this.cycleViewPager.viewPager.setCurrentItem(nextPosition, true);
                if (nextPosition == n) {
                    this.cycleViewPager.viewPager.setCurrentItem(1, false);
                }
            }
            // Recorded even when a drag skipped the move, so the next switch is timed from this
            // tick.
            this.cycleViewPager.lastSwitchTime = System.currentTimeMillis();
            // Removing the task before posting it leaves a single pending tick.
            this.cycleViewPager.handler.removeCallbacks(this.cycleViewPager.autoScrollTask);
            this.cycleViewPager.handler.postDelayed(this.cycleViewPager.autoScrollTask, (long) this.cycleViewPager.intervalMillis);
            return;
        }
        if (message.what == this.cycleViewPager.pauseMessage) {
            n = this.cycleViewPager.imageViews.size();
            if (n != 0) {
                this.cycleViewPager.handler.removeCallbacks(this.cycleViewPager.autoScrollTask);
                this.cycleViewPager.handler.postDelayed(this.cycleViewPager.autoScrollTask, (long) this.cycleViewPager.intervalMillis);
            }
        }
    }
}
