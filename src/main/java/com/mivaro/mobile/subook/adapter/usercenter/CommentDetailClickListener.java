/*
 * Opens the comment detail screen for one of the user's comments when the comment area of its row
 * is tapped.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.loader.ProductComment;

final class CommentDetailClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CommentListAdapter adapter;

    /**
     * Comment instance.
     */
    final ProductComment comment;

    /**
     * Construct a CommentDetailClickListener instance.
     *
     * @param adapter
     *            adapter
     * @param comment
     *            comment
     */
    CommentDetailClickListener(CommentListAdapter adapter,
            ProductComment comment) {
        super();

        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity,
                BookCommentDetailActivity.class);
        // The screen gets both the comment id and the book id as extras, under the keys comment_id
        // and book_id, taken from the comment captured when the row was bound.
        intent.putExtra("comment_id",
                this.comment.getCommentId());
        intent.putExtra("book_id",
                this.comment.getProductId());
        this.adapter.activity.startActivity(intent);
    }
}
