/*
 * Click listener that SubscriptionListAdapter binds to a row's category title; a tap opens
 * CategoryDetailActivity for that CategoryInfo and passes along its code and name.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.CategoryDetailActivity;
import com.mivaro.mobile.subook.model2.CategoryInfo;

final class CategoryClickListener implements View.OnClickListener {
    final SubscriptionListAdapter adapter;
    final CategoryInfo subscription;

    CategoryClickListener(SubscriptionListAdapter subscriptionListAdapter, CategoryInfo item) {
        super();
        this.adapter = subscriptionListAdapter;
        this.subscription = item;
    }

    @Override
    public final void onClick(View view) {
        // Only the subscription_title view reacts; a click from any other view id falls through
        // the switch and does nothing.
        switch (view.getId()){
            case R.id.subscription_title:
                Intent intent = new Intent(adapter.activity, CategoryDetailActivity.class);
                // The code is cast to long, so the extra is stored under categoryId as a long
                // value.
                intent.putExtra("categoryId", (long)subscription.getCode());
                intent.putExtra("categoryName", subscription.getCategName());
                adapter.activity.startActivity(intent);
                break;
        }
    }
}
