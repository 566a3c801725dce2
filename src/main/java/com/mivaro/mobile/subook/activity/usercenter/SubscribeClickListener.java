/*
 * Click handler for a category row's subscribe button. It keeps the row position it was built for
 * and starts a SubscribeTask on the adapter's activity with that position.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

final class SubscribeClickListener implements View.OnClickListener {
    final int position;
    final SubscriptionAdapter adapter;

    SubscribeClickListener(SubscriptionAdapter subscriptionAdapter, int position) {
        this.adapter = subscriptionAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        new SubscribeTask(this.adapter.activity).execute(new Integer[]{Integer.valueOf(this.position)});
    }
}
