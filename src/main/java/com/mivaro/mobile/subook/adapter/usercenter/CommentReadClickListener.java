/*
 * Opens the commented book from its row's read button through CommentListAdapter.openBook, which
 * picks either the reader or the detail page.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.loader.ProductComment;

final class CommentReadClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CommentListAdapter adapter;

    /**
     * Comment instance.
     */
    final ProductComment comment;

    /**
     * Construct a CommentReadClickListener instance.
     *
     * @param adapter
     *            adapter
     * @param comment
     *            comment
     */
    CommentReadClickListener(CommentListAdapter adapter, ProductComment comment) {
        super();

        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // The user id is read from the user manager at tap time rather than when the row was
        // bound, so the shelf lookup uses the id that is current at that moment.
        CommentListAdapter.openBook(this.adapter.activity, this.adapter.user.getUserId(), this.comment.getProductId());
    }
}
