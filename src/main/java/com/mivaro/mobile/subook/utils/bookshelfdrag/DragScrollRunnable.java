/*
 * Auto-scroll step for dragging near the grid's edges. Each run compares the controller's touchY
 * with scrollTopEdge and scrollBottomEdge and reposts itself 25 ms later while the finger is
 * outside them. Unless edit mode is on, it scrolls the current grid by 10 pixels over 10 ms.
 */
package com.mivaro.mobile.subook.utils.bookshelfdrag;

final class DragScrollRunnable implements Runnable {
	
	final DragController controller;
	
	// 构造器
	DragScrollRunnable(final DragController controller) {
		super();
		this.controller = controller;
	}

	// 实现滚动操作
	@Override
	public final void run() {
		int scrollAmount = 0;
		
		// Pending callbacks are removed when the first or last item is visible, but the branches
		// below repost if the finger is still beyond an edge.
		if (DragController.currentGridView.getFirstVisiblePosition() == 0
				|| DragController.currentGridView.getLastVisiblePosition() == DragController.currentGridView.getCount() - 1) {
			controller.handler.removeCallbacks(controller.scrollRunnable);
		}
		
		// Beyond the bottom edge the grid scrolls down, and beyond the top edge it scrolls up;
		// between the edges the loop stops.
		if (controller.touchY > controller.scrollBottomEdge) {
			controller.handler.postDelayed(controller.scrollRunnable, 25L);
			scrollAmount = 10;
		} else if (controller.touchY < controller.scrollTopEdge) {
			scrollAmount = -10;
			controller.handler.postDelayed(controller.scrollRunnable, 25L);
		} else {
			scrollAmount = 0;
			controller.handler.removeCallbacks(controller.scrollRunnable);
		}
		
		if (!controller.editMode) {
			DragController.currentGridView.smoothScrollBy(scrollAmount, 10);
		}
	}
	
}
