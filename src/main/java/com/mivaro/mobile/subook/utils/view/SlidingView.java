/*
 * Vertical drawer that shows a top view by scrolling its content to a negative scrollY and hides
 * it by scrolling back. A GestureDetector fed from dispatchTouchEvent watches vertical drags, and
 * onScroll toggles the drawer. toggle and close start a Scroller animation that computeScroll
 * advances frame by frame through the clamping scrollTo. The gesture code uses gridView, topView,
 * dragHelper and categoryView without null checks, so all of them must be set before touches
 * arrive.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragController;

public class SlidingView extends ViewGroup implements GestureDetector.OnGestureListener {

    private RelativeLayout slidingContainer;

    /**
     * Holds whether the top view is meant to be shown; it is set when an animation starts, not
     * when it ends.
     */
    private boolean expanded=false;

    private  Scroller scroller;

    private int duration=500;

    private GestureDetector gestureDetector;

    private View topView;

    private View bottomView;

    private  GridView gridView;

    private DragController dragHelper;

    private CategoryView categoryView;

    public SlidingView(Context context) {
        this(context, null);
        scroller = new Scroller(getContext());
    }

    public SlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
        scroller = new Scroller(getContext());
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(getContext());
    }

    /**
     * Smoothly scrolls vertically by the given distance.
     *
     * @param newScrollY the vertical distance to scroll
     */
    private void smoothScrollTo(int newScrollY) {
        int scrollY = getScrollY();
        if (newScrollY != scrollY) {
            // startScroll takes a distance, not a target: with topHeight 300, a toggle from
            // scrollY 0 passes -300 and ends at -300, and from -300 it passes 300 and ends at 0;
            // the current scrollX is also passed as the horizontal distance, which is zero while
            // scrollX stays 0.
            scroller.startScroll(getScrollX(), scrollY, getScrollX(), newScrollY, duration);
            invalidate();
        }
    }

    private void disableDrawingCache() {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            child.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Open/close the drawer.
     */
    public final void toggle() {
        expanded=true;
        if (topView != null) {
            int topHeight = topView.getHeight();
            // Only a scrollY of exactly -topHeight counts as open and closes; any partial position
            // opens further, and scrollTo clamps the overshoot, e.g. from -100 a distance of -300
            // stops at -300.
            if (getScrollY() == -topHeight) {
                expanded=false;
                smoothScrollTo(topHeight);
            } else {
                smoothScrollTo(-topHeight);
            }
        }
    }


    public final void setTopView(View topView) {
        if (topView != null) {
            this.topView = topView;
        }
    }

    public  final void setGridView(GridView gridView){
        // gestureDetector is created only here and slidingContainer is looked up among the
        // descendants, so the layout must be inflated before this call and the call must come
        // before the first touch.
        slidingContainer=(RelativeLayout)findViewById(R.id.slidingContainer);
        gestureDetector=new GestureDetector(this);
        this.gridView=gridView;
    }

    public final void setDragHelper(DragController dragHelper){
    	this.dragHelper=dragHelper;
    }
    
    public final void setCategoryView(CategoryView categoryView){
    	this.categoryView = categoryView;
    }

    public final void close() {
        expanded = false;
        if (topView != null) {
            int topHeight = topView.getHeight();
            smoothScrollTo(topHeight);
        }
    }

    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current offset and invalidates to ask for the next
        // frame; once the animation ends, the drawing caches enabled in onMeasure are switched
        // off.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                }

                invalidate();
            } else {
                disableDrawingCache();
            }
        } else {
            disableDrawingCache();
        }
    }

    public final Scroller getScroller() {
        return scroller;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Negative y shows the top view and is limited to its height, positive y is limited to the
        // bottom view's height, and without the matching view the scroll is dropped.
        if (y < 0) {
            if (topView == null) {
                return;
            }
            int topHeight = topView.getHeight();
            if (-y > topHeight) {
                y = -topHeight;
            }
        } else if (y > 0) {
            if (bottomView == null) {
                return;
            }
            int bottomHeight = bottomView.getHeight();
            if (y > bottomHeight) {
                y = bottomHeight;
            }
        }
        super.scrollTo(x, y);
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once the detector consumes an event, the rest of the gesture up to ACTION_UP bypasses
        // the detector and goes to the children, so one drag toggles at most once; the flag is
        // static and shared by every instance.
        if (touchIntercepted) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                touchIntercepted = false;
            }
        } else {
            if (gestureDetector.onTouchEvent(ev)) {
                touchIntercepted = true;
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false leaves the down event unconsumed, so it still reaches the children.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only slidingContainer is laid out here, filling this view.
        if (slidingContainer!=null) {
            slidingContainer.layout(0,0,r-l,b-t);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (slidingContainer!=null) {
            slidingContainer.measure(widthMeasureSpec,heightMeasureSpec);
    		final int count = getChildCount();
    		for (int i = 0; i < count; i++) {
    			View child = getChildAt(i);
    				child.setDrawingCacheEnabled(true);
    		}
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
    	if(categoryView.getVisibility()== View.VISIBLE)
    		return false;
    	if(topView.getVisibility()!= View.VISIBLE)
    		return false;
        if (!dragHelper.isDragging()) {
            // getChildAt(0) is the first visible grid item, and the grid counts as at its top when
            // that item's top equals the top padding; with no items current is 0, which counts
            // only when the padding is 0.
            View viewOne = gridView.getChildAt(0);
            int current = (viewOne != null) ? viewOne.getTop() : 0;
            boolean isTop=(current-gridView.getPaddingTop() == 0 );
            // distanceY is the previous y minus the current y, so a negative value means the
            // finger moved down; one step must exceed 20 px. A downward move at the top opens the
            // drawer, and an upward move while open closes it.
            if ((isTop && !expanded && distanceY < 0&&Math.abs(distanceY)> 20)
            		||(expanded && distanceY > 0&&Math.abs(distanceY)> 20)) {
                toggle();
                return true;
            }
        } else {
        	// While a drag is in progress, only closing is allowed.
        	if (expanded && distanceY > 0&&Math.abs(distanceY)> 20) {
                toggle();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    //true if onTouch event has been consumed
    private static boolean touchIntercepted = false;
}
