/*
 * Runnable that CycleViewPager posts on its handler to drive auto scroll. It sends a switch
 * message once more than the interval minus 500 ms has passed since the last switch, and otherwise
 * a pause message, which only schedules this task again.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

final class AutoScrollTask implements Runnable {
    final CycleViewPager cycleViewPager;

    AutoScrollTask(CycleViewPager cycleViewPager) {
        this.cycleViewPager = cycleViewPager;
    }

    @Override
    public final void run() {
        if (this.cycleViewPager.context != null && this.cycleViewPager.autoPlaying) {
            // E.g. with the 5000 ms default a switch is sent only after more than 4500 ms, so a
            // tick that runs a little early still switches.
            if (System.currentTimeMillis() - this.cycleViewPager.lastSwitchTime > ((long) (this.cycleViewPager.intervalMillis - 500))) {
                this.cycleViewPager.handler.sendEmptyMessage(this.cycleViewPager.switchMessage);
                return;
            }
            this.cycleViewPager.handler.sendEmptyMessage(this.cycleViewPager.pauseMessage);
        }
    }
}
