/*
 * Handles a dragged book leaving the CategoryView. It fires the view's confirm callback, then
 * broadcasts OPERATE_TAG_EXIT_CATEGORY with the category and the book so the bookshelf can remove
 * it. Finally it hides the delete zone, unregisters the delete zone and search layout as drop
 * targets, and hides the whole CategoryView.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragSource;

/**
 * 图书退出分组监听器
 */
final class ExitCategoryListener implements OnBookDragListener {
    final CategoryView view;

    ExitCategoryListener(CategoryView cv) {
        view = cv;
    }

    @Override
    public final void onDrag(DragSource item) {
        // The cast assumes every drag item reaching this listener is a BookItemView; any other
        // DragSource throws ClassCastException.
        final ShelfBook book = ((BookItemView) item).getBookItem();
        view.callback.onConfirm();
        // 广播，并通知BookShelf删除指定view
        Intent intent = new Intent();
        intent.putExtra("OPERATE_TAG",
                "OPERATE_TAG_EXIT_CATEGORY");
        intent.putExtra("category", view.category);
        intent.putExtra("bookshelf", book);
        intent.setAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
        view.context.sendBroadcast(intent);
        String removeMessage = view.category.getBookshelfName() + "<- 移除 ->"
                + book.getBook().getTitle();
        // 当删除拖放上去的时候，删除区不可见，然后dragController解除监听事件
        view.deleteZone.setVisibility(View.GONE);
        // 拖动框需要监听，删除需要取消监听
        view.dragController.removeDropTarget(view.deleteZone);
        // Both targets are unregistered so later drags no longer land on views that are now
        // hidden.
        view.dragController.removeDropTarget(view.searchLayout);
        view.setVisibility(View.GONE);
    }

}
