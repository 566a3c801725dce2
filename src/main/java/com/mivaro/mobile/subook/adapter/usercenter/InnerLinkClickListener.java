/*
 * Opens a linked text message's URL in InnerLinkActivity, passing it as the "url" extra. A tap
 * that dismisses an open copy popup does not follow the link, so closing the popup and opening the
 * link take two taps.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.view.View;

import com.sina.weibo.sdk.b.a_2;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.model2.NotifyMessage;

final class InnerLinkClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final NotifyMessage item;

    InnerLinkClickListener(MessageAdapter adapter, NotifyMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        a_2.a(MessageAdapter.TAG, "getView(): tvTextMessageContent onclick");
        if (!adapter.hideCopyPopup()) {
            // The context stored by the adapter starts the activity, so the link opens on top of
            // whatever screen owns that context.
            Intent intent = new Intent(adapter.context, InnerLinkActivity.class);
            intent.putExtra("url", item.getLinkUrl());
            adapter.context.startActivity(intent);
        }
    }
}
