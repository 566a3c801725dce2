/*
 * Opens the detail page for the first book of the captured category through the adapter; the book
 * list is read at click time, so it must still hold an entry then.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.CategoryInfo;

final class SubscriptionFirstBookClickListener implements View.OnClickListener {
    final CategoryInfo category;
    final SubscriptionAdapter adapter;

    SubscriptionFirstBookClickListener(SubscriptionAdapter subscriptionAdapter, CategoryInfo categoryInfo) {
        this.adapter = subscriptionAdapter;
        this.category = categoryInfo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openBookDetail(String.valueOf(this.category.getBookList().get(0).getBookId()));
    }
}
