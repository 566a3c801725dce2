/*
 * DragController calls this once a drag ends, after the dragged view is visible again and before
 * the shadow is removed.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

public interface DragEndListener {

	// 拖曳完成事件
	public abstract void onDragEnd();
	
}
