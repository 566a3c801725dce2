package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;

/**
 * Opens the person page of the row's author.
 */
final class AvatarClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    AvatarClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        adapter.openPersonPage(item);
    }
}
