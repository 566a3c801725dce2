/*
 * Handles long presses on shelf cells and always returns true, so the press is consumed even when
 * nothing is shown. It acts only on BookItemView cells that hold a single book with a non-empty
 * user id; groups and books without a user id are ignored.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.dialog.SingleBookshelfOperateDialog;
import com.mivaro.mobile.subook.utils.view.BookItemView;

final class BookShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookShelfFragment fragment;

    /**
     * Constructs a new BookShelfItemLongClickListener wrapper.
     * Initializes the target fragment for item long click event handling.
     *
     * @param fragment The target fragment for bookshelf item operations
     */
    BookShelfItemLongClickListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View item, final int position,
                                         final long id) {
        if (item instanceof BookItemView) {
            ShelfBook groupBook = ((BookItemView) item).getBookItem();
            // In grid mode a long press opens the book manager with the pressed book under
            // "selected".
            if (!this.fragment.userInfo.isListMode()) {
                if (!groupBook.isGroup() && !TextUtils.isEmpty(groupBook.getUserId())) {
                    Intent intent = new Intent();
                    intent.setClass(this.fragment.getActivity(), BookManagerActivity.class);
                    intent.putExtra("selected", groupBook);
                    this.fragment.startActivity(intent);
                }
            } else if (!groupBook.isGroup() && !TextUtils.isEmpty(groupBook.getUserId())) {
                // In list mode the book is stored as selectedBook, which BookShelfSheetListener
                // and BookShelfDeleteListener read. The sheet is shown only while the fragment is
                // resumed.
                this.fragment.selectedBook = groupBook;
                Bundle bundle = new Bundle();
                if (this.fragment.isResumed()) {
                    SingleBookshelfOperateDialog.newInstance(this.fragment.getFragmentManager(), bundle, this.fragment.bookSheetListener);
                }
            }
        }
        return true;
    }
}
