/*
 * Click listener on a subscription row's status label; it starts SubscriptionManagerSubscribeTask
 * for an unsubscribed category and UnsubscribeTask for a subscribed one.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.model2.CategoryInfo;

final class SubscribeToggleClickListener implements View.OnClickListener {
    final SubscriptionListAdapter adapter;
    final CategoryInfo subscription;
    final int position;

    SubscribeToggleClickListener(SubscriptionListAdapter subscriptionListAdapter,
                                 CategoryInfo subscriptionItem,
                                 int pos) {
        super();
        this.adapter = subscriptionListAdapter;
        this.subscription = subscriptionItem;
        this.position = pos;
    }

    @Override
    public final void onClick(View view) {
        // Only a subscribed value of 0 leads to subscribing, and any other value leads to
        // unsubscribing. Both tasks receive the category code and the row position as strings and
        // use the position to update that row when the request succeeds.
        if (subscription.getSubscribed() == 0) {
            (new SubscriptionManagerSubscribeTask(adapter.activity)).execute(new String[]{
                    String.valueOf(subscription.getCode()),
                    String.valueOf(position)
            });
        } else {
            (new UnsubscribeTask(adapter.activity)).execute(new String[]{
                    String.valueOf(subscription.getCode()),
                    String.valueOf(position)
            });
        }
    }
}
