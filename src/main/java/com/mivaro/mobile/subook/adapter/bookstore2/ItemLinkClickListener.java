package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;
import android.content.Intent;

import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.comment.Comment;

/**
 * Opens the shared activity page in the in-app web page.
 */
final class ItemLinkClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Comment item;

    ItemLinkClickListener(DynamicAdapter adapter, Comment item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, InnerLinkActivity.class);
        intent.putExtra("url", item.getPageUrl());
        adapter.context.startActivity(intent);
    }
}
