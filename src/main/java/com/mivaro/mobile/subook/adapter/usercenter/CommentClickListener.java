/*
 * Routes a tap on a contact-me row's reply label to the screen that matches the item's conType.
 * Feedback replies (1 or 5) open the feedback screen, and book comment replies (2) open the
 * comment detail. It starts them from the adapter's package-private activity field.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.activity.usercenter.FeedbackActivity;
import com.mivaro.mobile.subook.model2.ContactMe;

final class CommentClickListener implements View.OnClickListener {

    final ContactMeAdapter adapter;

    final ContactMe comment;

    CommentClickListener(final ContactMeAdapter adapter, final ContactMe comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        // Types 1 and 5 share one destination and send no extras. Any conType other than 1, 2 or 5
        // makes the tap do nothing.
        if (1 == comment.getConType() || 5 == comment.getConType()) {
            // 意见反馈回复
            Intent feedbackIntent = new Intent(adapter.activity, FeedbackActivity.class);
            adapter.activity.startActivity(feedbackIntent);
        } else if (2 == comment.getConType()) {
            // 书评回复
            Intent bookDetailIntent = new Intent(adapter.activity, BookCommentDetailActivity.class);
            // The detail screen gets both ids, under the keys comment_id and book_id.
            bookDetailIntent.putExtra("comment_id", comment.getCommentId());
            bookDetailIntent.putExtra("book_id", comment.getBookId());
            adapter.activity.startActivity(bookDetailIntent);
        }
    }
}
