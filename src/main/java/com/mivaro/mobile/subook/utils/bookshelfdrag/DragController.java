/*
 * Runs the long-press drag of bookshelf items. DragLayer forwards intercepted and regular touch
 * events here. While dragging is true, each move repositions the floating shadow, posts the edge
 * auto-scroll runnable and hit-tests the registered drop targets to send enter and exit events. On
 * release it drops onto the target under the finger and tells the source through highlight whether
 * the drop was accepted; endDrag then shows the hidden view again, notifies the end listener and
 * removes the shadow. editMode selects which GridView is current and how targets are found.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.view.BookItemView;
import com.mivaro.mobile.subook.utils.view.CategoryRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class DragController {

    private Context context;
    /**
     * Reused output array for getLocationOnScreen; after a hit it holds the touch point relative
     * to the target.
     */
    private final int[] screenLocation = new int[2];
	private View unhandledMoveTarget;

    private float downX;
    private float downY;
    private Rect hitRect = new Rect();
    /**
     * Refreshed on each ACTION_DOWN and used to clamp raw coordinates to the screen size.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    
    public static int MODE_NORMAL = 0;
    public static int MODE_EDIT = 1;
    /**
     * Static, so DragScrollRunnable can reach it; setEditMode points it at the edit or the normal
     * grid.
     */
    public static GridView currentGridView;
    private GridView normalGridView;
    private GridView editGridView;
    private ArrayList<DragHost> dropTargets = new ArrayList<DragHost>();
    /**
     * Package-visible so DragScrollRunnable can skip scrolling in edit mode.
     */
    boolean editMode = false;
    private DragEndListener dragEndListener;
    
    // 震动效果
    private Vibrator vibrator;

    // 下面是拖动效果的相关参数
    private boolean dragging;
    /**
     * In edit mode this is the only target checked; while it is null, edit mode falls back to
     * scanning dropTargets.
     */
    private DragHost editTarget = null;
    /**
     * Adapter position under the finger, updated on each move; it decides which grid child counts
     * as the book target.
     */
    private int touchPosition = GridView.INVALID_POSITION;
    /**
     * Floating view that follows the finger and receives hover enter and exit.
     */
    private DragListener dragShadow;
    /**
     * Told of each drop's target and whether the target accepted it.
     */
    private DragSource highlighter;
    /**
     * Target under the finger on the previous move, kept so enter and exit calls come in pairs.
     */
    private DragHost hoverTarget;
    private Object dragData;
    /**
     * Hidden during a drag and made visible again in endDrag.
     */
    private View dragView;

    /**
     * Runs scrollRunnable on the looper of the thread that created the controller.
     */
    Handler handler = new Handler();
    private List<ShelfBook> bookItems = null;
    
    // 拖动到哪的具体值
    int touchY;
    // 触发自动滚动的上下边界
    int scrollTopEdge;
    int scrollBottomEdge;
    
    // 拖动到边缘时的自动滚动
    Runnable scrollRunnable = new DragScrollRunnable(this);

    public DragController(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        bookItems = new ArrayList<ShelfBook>();
    }

    // 将值限制在 [0, max) 范围内
    private static int clamp(int val, int max) {
        if (val < 0) {
            val = 0;
        } else if (val >= max) {
            val = max - 1;
        }
        return val;
    }

    // 用做查找当前放置目标
    private DragHost findTargetAt(int x, int y, int[] xy) {
	    	Rect hitRect = this.hitRect;
	    	DragHost target = null;
	    // 判定是否是在编辑模式
	    if (editMode && editTarget != null) {
	        editTarget.getHitRect(hitRect);
	        editTarget.getLocationOnScreen(xy);
	        // getHitRect is in parent coordinates; shifting it by the screen location minus
	        // left/top moves it to screen coordinates to match raw touch points. With left 20 and
	        // screen x 120, the shift is 100.
	        hitRect.offset(xy[0] - editTarget.getLeft(), xy[1] - editTarget.getTop());
	        // 判定目标是否在子view 范围内
	        if (hitRect.contains(x, y)) {
	            xy[0] = x - xy[0];
	            xy[1] = y - xy[1];
	            target = editTarget;
	        }
	    } else {
		    final ArrayList<DragHost> dropTargets = this.dropTargets;
		    final int size = dropTargets.size();
		    List<DragHost> closest = new ArrayList<DragHost>();
		    // 倒序！，touchPosition这个变量是关键
		    BookItemView text = (BookItemView) currentGridView.getChildAt(touchPosition - currentGridView.getFirstVisiblePosition());
		    for (int i = size - 1; i >= 0; i--) {
		        DragHost dropTarget = dropTargets.get(i);
		        // 子view和容器view 分别取检测
		        if (dropTarget instanceof BookItemView && touchPosition != GridView.INVALID_POSITION) {
		            BookItemView bookItemView = (BookItemView) dropTarget;
		            // A book target matches only through the on-screen grid child that holds the
		            // same book, and that child's rectangle is used for the hit test.
		            if (text != null && bookItemView.getBookItem().equals(text.getBookItem())) {
		                text.getHitRect(hitRect);
		                text.getLocationOnScreen(xy);
		                hitRect.offset(xy[0] - text.getLeft(), xy[1] - text.getTop());
		                if (hitRect.contains(x, y)) {
		                    xy[0] = x - xy[0];
		                    xy[1] = y - xy[1];
		                    closest.add(dropTarget);
		                }
		            }
		        }
		        // Delete zones and category layouts are tested with their own rectangles.
		        if (dropTarget instanceof DeleteZone || dropTarget instanceof CategoryRelativeLayout) {
		            dropTarget.getHitRect(hitRect);
		            dropTarget.getLocationOnScreen(xy);
		            hitRect.offset(xy[0] - dropTarget.getLeft(), xy[1] - dropTarget.getTop());
		            if (hitRect.contains(x, y)) {
		                xy[0] = x - xy[0];
		                xy[1] = y - xy[1];
		                closest.add(dropTarget);
		            }
		        }
		    }
		    // A book and the delete zone both under the finger give two candidates; the one whose
		    // drag state is 1 wins.
		    switch (closest.size()) {
		        case 0:
		            target = null;
		            break;
		        case 1:
		            target = closest.get(0);
		            break;
		        case 2:
		        	// 两个目标重叠时，优先返回处于拖曳状态的那个
		            DragItem dragItem1 = (DragItem) closest.get(0);
		            DragItem dragItem2 = (DragItem) closest.get(1);
		            if (dragItem1.getDragState() == 1) {
		            	target = closest.get(0);
		            	break;
		            }
		            if (dragItem2.getDragState() == 1) {
		            	target = closest.get(1);
		            	break;
		            }
		        // Three or more candidates, or two with neither in state 1, fall through to here
		        // and give null.
		        default:
		        	// 否则就返回null
		            target = null;
		            break;
		    }
	    }
	    return target;
    }

    // 在指定坐标处放下，返回是否命中放置目标
    private boolean dropOnTarget(float screenX, float screenY) {
        DragHost dragHost = findTargetAt((int) screenX, (int) screenY, screenLocation);

        boolean accepts = true;
        if (dragHost != null) {
            dragHost.onDragExit(dragShadow);
            if (dragHost.acceptsDrop()) {
                dragHost.onDragReset();
                highlighter.highlight((View)dragHost, dragData, true);
            } else {
            	highlighter.highlight((View)dragHost, dragData, false);
            }
        } else {
            accepts = false;
        }
        return accepts;
    }

    private void endDrag() {
    	// Removes pending scroll callbacks so auto-scroll cannot run after the drag; bookItems is
    	// cleared even when no drag was active.
    	handler.removeCallbacks(scrollRunnable);
        if (dragging) {
        	// 触摸失效
            dragging = false;
            if (dragView != null) {
            	// 子view恢复可见
                dragView.setVisibility(View.VISIBLE);
            }
            // 通知拖动完成
            if (dragEndListener != null) {
            	// DragLayer's implementation hides the delete zones and clears the drop targets.
            	dragEndListener.onDragEnd();
            }
            // 移除拖曳效果视图
            if (dragShadow != null) {
                dragShadow.remove();
                dragShadow = null;
            }
        }
        bookItems.clear();
    }
    
    // 设置编辑模式下的GridView
    public final void setEditGridView(GridView editGridView) {
    	this.editGridView = editGridView;
    }

    // 设置拖动结束的回调
    public final void setDragEndListener(DragEndListener l) {
    	this.dragEndListener = l;
    }
    
    public final void addDropTarget(DragHost target) {
    	dropTargets.add(target);
    }
    
    public final void addBookItems(List<ShelfBook> newBooks) {
    	bookItems.addAll(newBooks);
    }

    // 切换编辑模式并选择当前的GridView
    public final void setEditMode(boolean editMode) {
    	this.editMode = editMode;
		if (editMode) {
			currentGridView = editGridView;
		} else {
			currentGridView = normalGridView;
			scrollTopEdge = (int) context.getResources().getDimension(R.dimen.normal_padding_length40);
			scrollBottomEdge = (int) context.getResources().getDimension(R.dimen.normal_padding_length400);
		}
    }
    
    // 判定是否是可拖曳状态
    public final boolean isDragging() {
        return dragging;
    }
    
    // 手指触摸进入
    public final boolean handleInterceptTouch(MotionEvent ev) {
        final int action = ev.getAction();

        // 按下时更新屏幕尺寸
        if (action == MotionEvent.ACTION_DOWN) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }

        // 将坐标限制在屏幕范围内
        final int rawX = (int) ev.getRawX();
        final int rawY = (int) ev.getRawY();
        final int x = clamp(rawX, displayMetrics.widthPixels);
        final int y = clamp(rawY, displayMetrics.heightPixels);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            hoverTarget = null;
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        // Cancel is handled like up here: an active drag is dropped at the last point.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	// 这里是真正长按结束时，触发事件的地方
            if (dragging) {
                dropOnTarget(x, y);
            }
            endDrag();
            handler.removeCallbacks(scrollRunnable);
            break;
        }
        return dragging;
    }
    
    /**
     * Passes focus moves to unhandledMoveTarget; with no target set it returns false.
     */
    public final boolean dispatchUnhandledMove(View focused, int direction) {
        return unhandledMoveTarget != null && unhandledMoveTarget.dispatchUnhandledMove(focused, direction);
    }

    // 清空所有放置目标
    public final void clearDropTargets() {
    	dropTargets = new ArrayList<DragHost>();
    }
    
    // 设置普通模式下的GridView
    public final void setNormalGridView(GridView normalGridView) {
    	this.normalGridView = normalGridView;
    }
    
    // 移除放置目标
    public final void removeDropTarget(DragHost target) {
    	dropTargets.remove(target);
    }
    
	/**
	 * Consumes every event while dragging and none otherwise.
	 */
	public final boolean handleTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (dragging) {
			final int action = ev.getAction();
			final int x = clamp((int) ev.getRawX(), displayMetrics.widthPixels);
			final int y = clamp((int) ev.getRawY(), displayMetrics.heightPixels);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// touchY is relative to the view (getY) and is compared by DragScrollRunnable with
				// the scroll edges; the shadow and hit-testing use raw screen coordinates.
				touchY = (int) ev.getY();
				// Posted on every move; the runnable reposts itself every 25 ms while the finger
				// stays beyond an edge.
				handler.post(scrollRunnable);
				dragShadow.moveTo((int)ev.getRawX(), (int)ev.getRawY());

				int[] dragViewLoc = screenLocation;
				if (currentGridView != null) {
					int touchX = (int) ev.getX();
					int pointY = (int) ev.getY();
					// pointToPosition gives INVALID_POSITION when no item is under the point,
					// which turns off book-target matching in findTargetAt.
					touchPosition = currentGridView.pointToPosition(touchX, pointY);
				}

				DragHost newTarget = findTargetAt(x, y, dragViewLoc);
				if (newTarget != null) {
					// Events fire only on a change: moving from A to B sends exit to A and then
					// enter to B, while staying on A sends nothing.
					if (hoverTarget != newTarget) {
						if (hoverTarget != null) {
							hoverTarget.onDragExit(dragShadow);
						}
						newTarget.onDragEnter(highlighter, dragShadow);
					}
				} else if (hoverTarget != null) {
					hoverTarget.onDragExit(dragShadow);
				}

				hoverTarget = newTarget;
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					dropOnTarget(x, y);
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				// Here a cancel ends the drag without a drop, unlike in handleInterceptTouch.
				endDrag();
				break;
			}

			result = true;
		}
		return result;
	}

}
