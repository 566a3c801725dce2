/*
 * Opens the detail screen of the book a comment is about when that row's cover is tapped, using
 * the activity held by the outer comment adapter.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.loader.ProductComment;
import com.mivaro.mobile.subook.utils.BookDetailNavigator;

final class BookIdClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CommentListAdapter adapter;

    /**
     * Comment instance.
     */
    final ProductComment comment;

    /**
     * Construct a BookIdClickListener instance.
     *
     * @param adapter
     *            adapter
     * @param comment
     *            comment
     */
    BookIdClickListener(CommentListAdapter adapter, ProductComment comment) {
        super();

        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // String.valueOf turns the product id into its decimal text, because the navigator takes
        // the id as a string.
        BookDetailNavigator.openBookDetail(this.adapter.activity,
                String.valueOf(this.comment.getProductId()));
    }
}
