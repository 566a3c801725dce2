/*
 * Banner carousel: a LinearLayout that inflates a BaseViewPager, a row of indicator dots and a
 * content frame, then shows a caller's ImageViews as pages with one dot per real page. setData
 * fills the pages and dots and sets the adapter; if enableInfiniteLoop was called before it, the
 * first and last views are treated as loop copies and the pager starts at page 1. startAutoScroll
 * posts AutoScrollTask on the handler, which works with CycleMessageHandler to turn pages every
 * interval, and attaching or detaching the view resumes or drops that cycle. Page taps reach the
 * OnPageClickListener with the HomeItem at currentPosition - 1.
 */
package com.mivaro.mobile.subook.utils.view.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.book.HomeItem;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * One dot per page that has a dot: the page count, or two fewer in loop mode.
     */
    private ImageView[] indicatorViews;
    private FrameLayout contentLayout;
    private LinearLayout indicatorLayout;
    BaseViewPager viewPager;
    private BaseViewPager lockPager;
    private CyclePagerAdapter pagerAdapter;
    /**
     * Built in initViews as a CycleMessageHandler; it carries both the auto-scroll messages and
     * the posted AutoScrollTask, so clearing its callbacks stops auto scroll.
     */
    ContextHandler handler;
    OnPageClickListener pageClickListener;
    /**
     * Read by PageItemClickListener at index currentPosition - 1.
     */
    List<HomeItem> bannerItems;
    List<ImageView> imageViews = new ArrayList();
    /**
     * Delay between auto-scroll ticks in milliseconds; setInterval changes it to 3000.
     */
    int intervalMillis = 5000;
    /**
     * The page the pager shows, as a pager position; onPageSelected moves the loop copies onto
     * their real pages.
     */
    int currentPosition = 0;
    boolean userDragging = false;
    private boolean infiniteLoop = false;
    boolean autoPlaying = false;
    /**
     * Time of the last switch, also refreshed when a drag settles, so AutoScrollTask does not
     * switch right after the user has moved the pager.
     */
    long lastSwitchTime = 0;
    /**
     * Message codes for CycleMessageHandler; the two must differ from each other.
     */
    int switchMessage = 100;
    int pauseMessage = 101;
    final Runnable autoScrollTask = new AutoScrollTask(this);
    Context context;

    public CycleViewPager(Activity activity) {
        super(activity);
        this.context = activity;
        initViews();
    }

    public CycleViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    /**
     * Resets every dot to the plain drawable, then marks dot n only if n is below the dot count,
     * so an index past the end leaves all dots plain.
     */
    private void updateIndicator(int n) {
        int i = 0;
        while (i < this.indicatorViews.length) {
            this.indicatorViews[i].setBackgroundResource(R.drawable.point);
            i++;
        }
        if (this.indicatorViews.length > n) {
            this.indicatorViews[n].setBackgroundResource(R.drawable.point_pre);
        }
    }

    private void initViews() {
        // Inflated without a parent and then added as the child of this view; the pager, dot row
        // and content frame are looked up in that inflated tree.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_cycle_viewpager_contet, null);
        this.viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
        this.indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        this.contentLayout = (FrameLayout) view.findViewById(R.id.layout_viewager_content);
        // Built here so it exists before startAutoScroll or onAttachedToWindow posts to it.
        this.handler = new CycleMessageHandler(this, this.context);
        addView(view);
    }

    public final void enableInfiniteLoop() {
        this.infiniteLoop = true;
    }

    /**
     * Replaces the pages and keeps items for clicks. With no views the content frame is hidden and
     * the old dots and adapter stay. Loop mode needs at least two views, as the dot count is the
     * view count minus two, e.g. 5 views give 3 dots.
     */
    public final void setData(List<ImageView> views, List<HomeItem> items, OnPageClickListener onPageClickListener) {
        this.pageClickListener = onPageClickListener;
        this.bannerItems = items;
        this.imageViews.clear();
        if (views.size() == 0) {
            this.contentLayout.setVisibility(View.GONE);
            return;
        }
        int i;
        // Copied one by one into the owned list, so later changes to the caller's list do not
        // change the pages.
        for (ImageView imageView : views) {
            this.imageViews.add(imageView);
        }
        int size = views.size();
        this.indicatorViews = new ImageView[size];
        if (this.infiniteLoop) {
            // the first and last pages are copies used for looping and get no indicator
            size -= 2;
            this.indicatorViews = new ImageView[size];
        }
        this.indicatorLayout.removeAllViews();
        for (i = 0; i < this.indicatorViews.length; i++) {
            View indicatorItem = LayoutInflater.from(this.context).inflate(R.layout.view_cycle_viewpager_indicator, null);
            this.indicatorViews[i] = (ImageView) indicatorItem.findViewById(R.id.image_indicator);
            this.indicatorLayout.addView(indicatorItem);
        }
        this.pagerAdapter = new CyclePagerAdapter(this, (byte) 0);
        updateIndicator(0);
        // Keeps three pages on each side of the current one attached.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        if (views.size() <= 0) {
        }
        // Loop mode starts on page 1, the first real page, since page 0 is a copy.
        i = this.infiniteLoop ? 1 : 0;
        this.viewPager.setCurrentItem(i);
    }

    /**
     * The first tick comes one interval after this call; later ticks are scheduled by
     * CycleMessageHandler.
     */
    public final void startAutoScroll() {
        this.autoPlaying = true;
        this.handler.postDelayed(this.autoScrollTask, (long) this.intervalMillis);
    }

    /**
     * Takes no argument and always sets 3000 ms, which applies from the next scheduled tick.
     */
    public final void setInterval() {
        this.intervalMillis = 3000;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto scroll stopped by a detach starts again when the view is attached once more.
        if (this.autoPlaying) {
            this.handler.removeCallbacks(this.autoScrollTask);
            this.handler.postDelayed(this.autoScrollTask, (long) this.intervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick and messages go with the view, so a closed screen is not kept ticking.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A drag sets userDragging, so CycleMessageHandler skips its automatic move. When scrolling
     * settles, the switch time is reset and the pager jumps without animation to currentPosition,
     * which after landing on a loop copy is the matching real page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.userDragging = true;
        } else {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (this.lockPager != null) {
                    this.lockPager.enableIntercept();
                }
                this.lastSwitchTime = System.currentTimeMillis();
                this.viewPager.setCurrentItem(this.currentPosition, false);
            }
            this.userDragging = false;
        }
    }

    /**
     * In loop mode with N views, page 0 maps to N - 2, the last real page, and page N - 1 maps to
     * 1; the marked dot is currentPosition - 1. E.g. with 5 views, page 0 gives currentPosition 3
     * and dot 2, and page 4 gives currentPosition 1 and dot 0.
     */
    @Override
    public void onPageSelected(int position) {
        int size = this.imageViews.size();
        this.currentPosition = position;
        if (this.infiniteLoop) {
            size--;
            if (position == 0) {
                this.currentPosition = size - 1;
            } else {
                if (position == size) {
                    this.currentPosition = 1;
                }
            }
            position = this.currentPosition - 1;
        }
        this.updateIndicator(position);
    }
}
