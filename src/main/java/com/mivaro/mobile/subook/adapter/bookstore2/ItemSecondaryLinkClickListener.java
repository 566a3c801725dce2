package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.comment.Comment;

/**
 * Opens the shared points (Yifen) page in the in-app web page.
 */
final class ItemSecondaryLinkClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    ItemSecondaryLinkClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, InnerLinkActivity.class);
        intent.putExtra("url", item.getYifenUrl());
        adapter.context.startActivity(intent);
    }
}
