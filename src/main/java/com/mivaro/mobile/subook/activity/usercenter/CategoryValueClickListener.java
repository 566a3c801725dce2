/*
 * Opens the detail of the third book in a category row by handing that book's id, as a string, to
 * the adapter's openBookDetail.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.CategoryInfo;

final class CategoryValueClickListener implements View.OnClickListener {
    final SubscriptionAdapter activity;
    final CategoryInfo category;

    CategoryValueClickListener(SubscriptionAdapter adapter, CategoryInfo categoryInfo) {
        this.activity = adapter;
        this.category = categoryInfo;
    }

    @Override
    public final void onClick(View view) {
        // Index 2 requires the category to hold at least three books.
        this.activity.openBookDetail(String.valueOf(this.category.getBookList().get(2).getBookId()));
    }
}
