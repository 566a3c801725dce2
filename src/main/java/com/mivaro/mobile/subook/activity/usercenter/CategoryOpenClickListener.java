/*
 * Opens the detail screen for one subscribed category from a row of SubscriptionAdapter. It passes
 * the category's code as a Long under categoryId and its name under categoryName.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.CategoryDetailActivity;
import com.mivaro.mobile.subook.model2.CategoryInfo;

final class CategoryOpenClickListener implements View.OnClickListener {
    final SubscriptionAdapter activity;
    final CategoryInfo category;

    CategoryOpenClickListener(SubscriptionAdapter adapter, CategoryInfo categoryInfo) {
        this.activity = adapter;
        this.category = categoryInfo;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's activity field serves as the context for both the intent and
        // startActivity.
        Intent intent = new Intent(this.activity.activity, CategoryDetailActivity.class);
        intent.putExtra("categoryId", Long.valueOf(this.category.getCode()));
        intent.putExtra("categoryName", this.category.getCategName());
        this.activity.activity.startActivity(intent);
    }
}
