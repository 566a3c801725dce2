/*
 * Root FrameLayout of the bookshelf drag. It forwards key, focus-move and touch events to its
 * DragController. As the drag end listener, it hides the delete zones, clears the controller's
 * drop targets and notifies the reset listener. Its package-visible fields are read by
 * BookListUpdater, which the constructor creates and setCategoryView installs on the category
 * view. Every event method uses controller, so setController must be called before the layer
 * receives input.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookadapter.StoreBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.view.CategoryView;
import com.mivaro.mobile.subook.utils.view.ConfirmListener;

public class DragLayer extends FrameLayout implements DragEndListener {

    Context context;
    DeleteZone deleteZone;
    DragController controller;
    private ConfirmListener categoryCallback;
    BookShelfDragListener resetListener;

    StoreBookAdapter bookAdapter;
    BookshelfManager bookshelfManager;
    UserManager userManager;
    
    CategoryView categoryView;
    GridView gridView;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
		this.userManager = (UserManager) SNApplication.getInstance().getManager("user");
		this.categoryCallback = new BookListUpdater(this);
		this.context = context;
	}
	
	// 实现接口中的方法
	@Override
	public final void onDragEnd() {
		deleteZone.setVisibility(View.GONE);
		categoryView.hideDeleteZone();
		// Targets are registered again by BookListUpdater when the category view confirms.
		controller.clearDropTargets();
		if (resetListener != null) {
			resetListener.onReset();
		}
	}
	
	public final void setGridView(GridView newGridView) {
		gridView = newGridView;
	}
	
	public final void setBookAdapter(StoreBookAdapter adapter) {
		bookAdapter = adapter;
	}

	public final void setDeleteZone(DeleteZone newDeleteZone) {
		deleteZone = newDeleteZone;
	}

	public final void setController(DragController newController) {
		controller = newController;
	}

	public final void setResetListener(BookShelfDragListener resetListener) {
		this.resetListener = resetListener;
	}

	public final void setCategoryView(CategoryView newCategoryView) {
		categoryView = newCategoryView;
		// The callback was built in the constructor and reads this layer's fields when it fires.
		categoryView.setCallback(categoryCallback);
	}

	// 拖曳中时拦截按键事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While dragging, key events are consumed and never reach children.
		return controller.isDragging() || super.dispatchKeyEvent(event);
	}

	// 交给控制器处理未被处理的焦点移动
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return controller.dispatchUnhandledMove(focused, direction);
	}

	// 拦截touch事件，交给控制器判断
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// True only while a drag is active; after that, the gesture's events come to onTouchEvent.
		return controller.handleInterceptTouch(ev);
	}

	// 交给控制器处理触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return controller.handleTouchEvent(event);
	}
	
}
