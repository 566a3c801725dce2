package com.mivaro.mobile.subook.activity.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.dialog.SingleBookshelfOperateDialog;

/**
 * Long-press handler for search results; opens the single-book operation sheet for ungrouped books
 * that carry a user id.
 */
final class BookSearchLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookSearchActivity activity;

    /**
     * Constructs a new BookSearchLongClickListener wrapper.
     * Initializes the target activity for item long click event handling.
     *
     * @param activity The target activity for item long click operations
     */
    BookSearchLongClickListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ShelfBook groupBook = this.activity.searchAdapter.getBook(position);
        // Groups and books with an empty user id get no sheet; returning false lets the list treat
        // the press as unhandled.
        if (groupBook.isGroup() || TextUtils.isEmpty(groupBook.getUserId())) {
            return false;
        }
        // Stored on the activity so the delete and action listeners act on this book.
        this.activity.selectedBook = groupBook;
        Bundle bundle = new Bundle();
        SingleBookshelfOperateDialog.newInstance(this.activity.getSupportFragmentManager(), bundle, this.activity.deleteBookListener);
        // Returns true after showing the sheet, so the event is marked consumed.
        return true;
    }
}
