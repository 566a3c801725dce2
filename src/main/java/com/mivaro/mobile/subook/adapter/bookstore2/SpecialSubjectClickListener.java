package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.comment.Comment;

/**
 * Opens the shared special subject (column).
 */
final class SpecialSubjectClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    SpecialSubjectClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, SpecialSubjectActivity.class);
        intent.putExtra("columnId", String.valueOf(item.getColId()));
        intent.putExtra("title", item.getShareTitle());
        adapter.context.startActivity(intent);
    }
}
