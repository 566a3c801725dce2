package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;

/**
 * Opens the comment with its replies.
 */
final class ReplyClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    ReplyClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        adapter.openCommentDetail(item);
    }
}
