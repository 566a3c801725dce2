/*
 * Handles the add-to-shelf prompt on leaving the reader. It adds or removes the book, flags the
 * shelf as changed and closes the reading activity.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class ShelfDialogListener implements  OnBooleanResultListener{

    final  ControllerView controller;

    ShelfDialogListener(ControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean addToShelf) {
        BookshelfManager bookshelfManager = (BookshelfManager) SNApplication.getInstance()
                .getManager("bookshelf");
        if (addToShelf) {
            bookshelfManager.addBookToShelf(controller.book);
        } else {
            bookshelfManager.removeBook(controller.book);
        }
        // The shelf is flagged changed in both cases.
        bookshelfManager.setChanged(true);
        // The activity finishes whichever answer is given.
        controller.activity.finish();
    }
}
