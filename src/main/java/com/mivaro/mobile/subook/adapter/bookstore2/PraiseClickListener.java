package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;

/**
 * Praises the row.
 */
final class PraiseClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    PraiseClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        adapter.praise(item);
    }
}
