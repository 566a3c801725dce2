/*
 * Reuses BookCommentAdapter as it is, except for what tapping a comment does: it opens the comment
 * detail screen for that book and comment and waits for a result.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.adapter.bookstore2.BookCommentAdapter;
import com.mivaro.mobile.subook.model.reader.BookComment;

public final class CommentAdapter extends BookCommentAdapter {
    public CommentAdapter(FragmentActivity activity, long bookId) {
        super(activity, bookId);
    }

    /**
     * Sends the adapter's book id and the tapped comment's id as extras; the cast requires the
     * inherited context to be a FragmentActivity, and that activity's onActivityResult receives
     * the result.
     */
    @Override
    public final void openDetail(BookComment bookComment) {
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("comment_id", bookComment.getCommentId());
        // request code for the comment detail screen
        ((FragmentActivity) context).startActivityForResult(intent,
                10000);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        return super.getView(position, view, viewGroup);
    }
}
