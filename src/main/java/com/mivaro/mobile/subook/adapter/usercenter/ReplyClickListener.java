/*
 * Opens the book comment detail when the quoted block of a contact-me row is tapped, but only for
 * items tied to a book comment.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.model2.ContactMe;

final class ReplyClickListener implements View.OnClickListener {

    final ContactMeAdapter adapter;

    final ContactMe comment;

    ReplyClickListener(final ContactMeAdapter adapter, final ContactMe comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // Matches comment replies (2), praised comments (4) and conType 3 items whose timelineType
        // is 1. Every other item ignores the tap.
        if (2 == comment.getConType() || 4 == comment.getConType() || (3 == comment.getConType()
                && comment.getTimelineType() == 1)) {
            Intent bookDetailIntent = new Intent(adapter.activity, BookCommentDetailActivity.class);
            bookDetailIntent.putExtra("comment_id", comment.getCommentId());
            bookDetailIntent.putExtra("book_id", comment.getBookId());
            adapter.activity.startActivity(bookDetailIntent);
        }
    }
}
