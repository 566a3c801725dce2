/*
 * Opens the detail page for the second book of the captured category through the adapter. getView
 * attaches this listener only when the category has at least two books, and the list is read again
 * at click time.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.CategoryInfo;

final class SubscriptionSecondBookClickListener implements View.OnClickListener {
    final CategoryInfo category;
    final SubscriptionAdapter adapter;

    SubscriptionSecondBookClickListener(SubscriptionAdapter subscriptionAdapter, CategoryInfo categoryInfo) {
        this.adapter = subscriptionAdapter;
        this.category = categoryInfo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openBookDetail(String.valueOf(this.category.getBookList().get(1).getBookId()));
    }
}
