/*
 * Handles a choice from the single-book action sheet on the search screen, acting on the
 * activity's selectedBook, which the search long-click handler sets before it shows the sheet.
 * Index 0 opens the category picker, 1 shows the delete dialog and 2 shares the book; any other
 * index does nothing.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;

import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.ArrayList;

final class BookSearchActionListener implements OperateListener {
    final BookSearchActivity activity;

    /**
     * Constructs a new BookSearchActionListener wrapper.
     * Initializes the target activity for action selection handling.
     *
     * @param activity The target activity for book action operations
     */
    BookSearchActionListener(final BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(final int index) {
        switch (index) {
            case 0:
                // The picker gets a one-element list under "selectedBooks" rather than a single
                // book object.
                Intent intent = new Intent(this.activity, BookshelfCategorySelectActivity.class);
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.activity.selectedBook);
                intent.putExtra("selectedBooks", arrayList);
                this.activity.startActivity(intent);
                break;
            case 1:
                BookSearchActivity.showDeleteDialog(this.activity);
                break;
            case 2:
                ShareHelper shareHelper = new ShareHelper();
                long bookId = this.activity.selectedBook.getBookId();
                // books below this id are shared without a cover
                if (this.activity.selectedBook.getBookId() < 100000000) {
                    shareHelper.shareLocalBook(this.activity, this.activity.selectedBook.getBook().getTitle(), "");
                    break;
                } else {
                    // At or above the threshold the share carries a cover URL built from the book
                    // id, and the id itself is passed on narrowed to int.
                    shareHelper.shareBook(this.activity, this.activity.selectedBook.getBook().getTitle(), LayoutStatsUtils.buildCoverUrl(this.activity.selectedBook.getBookId()), (int) bookId);
                    break;
                }
        }
    }
}
