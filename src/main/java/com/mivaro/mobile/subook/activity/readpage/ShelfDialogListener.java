package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

/**
 * Adds the book to the shelf or removes it, then closes the reader either way.
 */
final class ShelfDialogListener implements  OnBooleanResultListener{

    final  ControllerView controller;

    ShelfDialogListener(ControllerView controllerview) {
        controller = controllerview;
    }

    @Override
    public final void onResult(boolean flag) {
        BookshelfManager bookshelfmanager = (BookshelfManager) SNApplication.getInstance()
                .getManager("bookshelf");
        if (flag) {
            bookshelfmanager.addBookToShelf(controller.book);
        } else {
            bookshelfmanager.removeBook(controller.book);
        }
        // Marked as changed so the shelf reloads after this change.
        bookshelfmanager.setChanged(true);
        controller.activity.finish();
    }
}
