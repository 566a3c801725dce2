/*
 * Callback that DragLayer runs after a drag ends and its drop targets are cleared.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

public interface BookShelfDragListener {

	// 拖曳结束后的重置事件
	public abstract void onReset();
	
}
