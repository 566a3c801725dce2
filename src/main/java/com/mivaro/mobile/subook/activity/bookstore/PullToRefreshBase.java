/*
 * Wraps a content view supplied by a subclass in a vertical LinearLayout and adds a header row
 * above it. Negative padding equal to the header's measured height hides that header. A downward
 * drag that starts while isReadyForPull is true is intercepted, and the layout then scrolls by
 * half the finger distance. While the header is fully revealed the state is 1 (release to
 * refresh). Releasing in that state sets state 2, keeps the header shown and calls the
 * RefreshListener. onRefreshComplete returns the state to 0 and scrolls back. Touches are
 * swallowed for as long as a refresh runs.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.Styleable;
import com.mivaro.mobile.subook.utils.Logger;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Direction of the current pull: 1 reveals the header with negative scroll, and 2 scrolls
     * positive. It copies mode unless mode is 3, where starting a drag sets it to 1.
     */
    private int                   scrollMode;
    private SmoothScrollRunnable  scrollRunnable;
    /**
     * lastY tracks the latest finger position, while downY keeps the press point that pull
     * distances are measured from.
     */
    private float                 lastY;
    /**
     * 0 is idle, 1 means released far enough to refresh, and 2 means refreshing; isRefreshing also
     * counts 3.
     */
    private int                   state  = 0;
    private HeaderLayout		  headerLayout;
    private int                   headerHeight;
    // 1: 下拉刷新, 2: 上拉刷新, 3: 两者
    private int                   mode   = 1;
    private float                 downY;
    private float                 downX;
    public T                      contentView;
    private int touchSlop;
    private boolean               scrollable = true;
    private RefreshListener 	  refreshListener;
    private GestureDetector       gestureDetector = null;
    private boolean               dragging        = false;
    
    private final Handler handler = new Handler();
	private boolean enabled = true;
    private String TAG = "PullToRefreshBase";
    // ===========================================================
    // PUBLIC CONSTRUCTORS / ANDROID LIFECYCLE METHODS
    // ===========================================================

    public PullToRefreshBase(final Context context) {
        super(context);
        init(context, null);
    }
    
    /**
     * The mode is set before init, so the header and padding are built for it. The attribute
     * constructor can instead set it from attribute index 3.
     */
    public PullToRefreshBase(final Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    

    // ===========================================================
    // ABSTRACT METHODS
    // ===========================================================

    protected abstract T createContentView(final Context context, final AttributeSet attrs);
    protected abstract boolean isReadyForPull();


    // ===========================================================
    // PUBLIC METHODS
    // ===========================================================

    public final T getContentView() {
        return this.contentView;
    }

    
    /**
     * Mark Refresh state as complete, where the User has either refreshed the
     * content or not. This scrolls the View back to it's original position.
     */
    public final void onRefreshComplete() {
        if (state != 0) {
            state = 0;
            dragging = false;
            if(headerLayout != null){
            	headerLayout.reset();
            }
            smoothScrollTo(0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event) {
    	Logger.log(TAG, "onInterceptTouchEvent action="+event.getAction());
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (!enabled) {
            return false;
        }

        if (isRefreshing() && scrollable) {
            return true;
        }
        
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }

        // Once a drag has started, every later event goes to onTouchEvent instead of the content
        // view.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isReadyForPullStart()) {
	                // dy is measured from lastY, which ACTION_DOWN set to the press point. With
	                // touchSlop 8, a press at y=100 and a move to y=112 with 3 px of horizontal
	                // movement gives yDiff 12, which is more than 8 and more than 3, so a downward
	                // drag begins.
	                final float y = event.getY(), dy = y - lastY;
	                final float dx = event.getX() , ddx = dx - downX;
	                final float yDiff = Math.abs(dy), xDiff = Math.abs(ddx);
	                
	                if (yDiff > touchSlop && yDiff > xDiff && (mode == 1 || mode == 3)) {
	                    if (dy >= 0.0001f && isReadyForPull()) {
	                        // Only lastY moves here. downY stays at the press point, so the scroll
	                        // distance in onTouchEvent still counts from where the finger went
	                        // down.
	                        lastY = y;
	                        dragging = true;
	                        if(mode == 3){
	                        	scrollMode = 1;
	                        }
	                    }
	                }
                }
            	break;
            }
            case MotionEvent.ACTION_DOWN: {
                //如果手指按下的位置,能开始pull操作
            	//readyForPull表明可以下拉了,但是当前可能是up或down的pull状态
                if (isReadyForPullStart()) {
                    dragging = false;
                    downX = event.getX();
                    lastY = downY = event.getY();
                }
            }
        }

        return dragging;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
       Logger.log(TAG, "onTouchEvent action="+event.getAction());
       if (!enabled) {
           return false;
       }

       if (isRefreshing() && scrollable) {
           return true;
       }
       // 忽略从屏幕边缘开始的按下事件
       if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {
           return false;
       }
       
       switch (event.getAction()) {
           case MotionEvent.ACTION_MOVE: {
               if(dragging){
            	   lastY = event.getY();
	               final float pullDelta;
	               final float newScrollValue;
	               getScrollY();
	               switch (scrollMode) {
                   case 2:
                   	// Pulling down gives a negative delta, so the default branch clamps to at most
                   	// 0 and the header is revealed above. Halving gives a damped feel.
                   	pullDelta = Math.max(downY - lastY, 0f);
	                   newScrollValue = Math.round(pullDelta / 2f);
	                   break;
                   default:
	                   pullDelta = Math.min(downY - lastY, 0f);
	                   newScrollValue = Math.round(pullDelta / 2f);
	                   break;
	               }
	               setScrollPosition((int) newScrollValue);
	               if (newScrollValue != 0) {
	                    // With downY 100, lastY 260 and headerHeight 60, newScrollValue is -80.
	                    // Since 80 > 60, the state goes to 1 and the header says release. Moving
	                    // back to lastY 200 gives -50, which returns the state to 0.
	                    if (state == 0 && headerHeight < Math.abs(newScrollValue)) {
	                        state = 1;
	                        switch (scrollMode) {
							case 1:headerLayout.releaseToRefresh();break;
							}
	                    } else if (state == 1 && headerHeight >= Math.abs(newScrollValue)) {
	                        state = 0;
	                        switch (scrollMode) {
	                        case 1:headerLayout.pullToRefresh();break;
							}
	                    }
	                }
	               return true;
               }
               break;
           }
           case MotionEvent.ACTION_DOWN:
           {
                if (isReadyForPullStart()) {
                   downY = event.getY();
                   lastY = downY;
                   return true;
               }
           	break;
           }
           case MotionEvent.ACTION_CANCEL:
           case MotionEvent.ACTION_UP: {
               if (dragging) {
                   dragging = false;
                   // Scrolling to -headerHeight leaves the header fully visible while the listener
                   // refreshes. Without a listener the view just scrolls back to 0.
                   if (state == 1 && refreshListener != null) {
                       state = 2;
                       if(headerLayout != null){
	                       headerLayout.refreshing();
                       }
                       smoothScrollTo(scrollMode == 1 ? -headerHeight : headerHeight);
                       refreshListener.onRefresh();
                   } else {
                       smoothScrollTo(0);
                   }
                   return true;
               }
           }
       }
       return false;
    }
    @Override
    public void setLongClickable(boolean longClickable) {
       getContentView().setLongClickable(longClickable);

    }
    
	/**
	 * Any running animation is stopped first, so two runnables don't move the view at once.
	 * Nothing is posted when the view is already at y.
	 */
	private void smoothScrollTo(int y) {
		if (scrollRunnable != null) {
			scrollRunnable.stop();
		}
		if (getScrollY() != y) {
			scrollRunnable = new SmoothScrollRunnable(this, handler,
					getScrollY(), y);
			handler.post(scrollRunnable);
		}
	}
    private void init(final Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // The subclass content view is created only after mode has been read, and it gets height 0
        // with weight 1 so it fills whatever space the header leaves.
        touchSlop = ViewConfiguration.getTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.PULL_TO_REFRESH);

        if (a.hasValue(3)) {
        	mode = a.getInteger(3, 1);
        }
        this.contentView = createContentView(context, attrs);

        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f));

        //初始化headerLayout
        String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        String loadingLabel = context.getString(R.string.loading);
        String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		if (mode == 1 || mode == 3) {
			headerLayout = new HeaderLayout(context, releaseLabel, pullLabel, loadingLabel);
			// Index 0 places the header above the content view.
			addView(headerLayout, 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 手动测量头部以获得其高度
			ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Width of Header isn't important
			int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0,
					lp.width);
			// Set the height of the Header to be whatever is specified in the
			// current LayoutParams
			int lpHeight = lp.height;
			int heightMeasureSpec;
			if (lpHeight > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
			} else {
				// WRAP_CONTENT or MATCH_PARENT: do an unspecified measure
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}

			headerLayout.measure(widthMeasureSpec, heightMeasureSpec);

			headerHeight = headerLayout.getMeasuredHeight();
		}

        if(a.hasValue(2)){
        	// Without a header, as in mode 2, the color is read but not applied.
        	int color = a.getColor(2, 0xFF000000);
        	if(headerLayout != null){
        		headerLayout.setTextColor(color);
        	}
        }
        if (a.hasValue(1)) {
        	int res = a.getResourceId(1, -1);
            setBackgroundResource(res);
        }
        if (a.hasValue(0)) {
            int res = a.getResourceId(0, -1);
            contentView.setBackgroundResource(res);
        }
        // The TypedArray must be recycled after all attributes are read.
        a.recycle();

        // 用负padding隐藏头部/底部
       switch (mode) {
           case 2:
	            // In mode 2 no header is built, so headerHeight is still 0 and this padding is 0.
	            setPadding(0, 0, 0, -headerHeight);
	            break;
           case 3:
	            setPadding(0, -headerHeight, 0, -headerHeight);
	            break;
           default:
               setPadding(0, -headerHeight, 0, 0);
               break;
       }
       if(mode != 3){
       		scrollMode = mode;
       }
    }
    private boolean isRefreshing() {
        return state == 2 || state == 3;
    }
    private boolean isReadyForPullStart() {
        // Only modes 1 and 3 can begin a pull; mode 2 always returns false here.
        switch (mode) {
            case 1:
            case 3:
                return isReadyForPull();
            default:
                return false;
        }
    }
    protected final void setScrollPosition(int y) {
        // Negative y moves the content down and brings the hidden header into view.
        scrollTo(0, y);
    }
    public final void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

}
