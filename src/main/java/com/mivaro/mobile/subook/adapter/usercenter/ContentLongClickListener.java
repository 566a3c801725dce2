/*
 * Opens the adapter's copy popup over a message row's text content when it is long-pressed, using
 * the holder's current textContent view.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class ContentLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final MessageViewHolder holder;

    ContentLongClickListener(MessageAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final boolean onLongClick(View view) {
        adapter.showCopyPopup(holder.textContent);
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
