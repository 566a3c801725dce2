/*
 * Holds one message row's views, so a recycled row is rebound without new findViewById lookups.
 * TitleLongClickListener and ContentLongClickListener keep this holder and read titleView and
 * textContent from it. The byte constructor only delegates to the one-argument form.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder {
    final MessageAdapter adapter;
    ImageView bookIcon;
    TextView bookIntro;
    TextView bookName;
    RelativeLayout bookLayout;
    TextView dateView;
    TextView textContent;
    RelativeLayout textLayout;
    TextView titleView;
    ImageView topicIcon;
    TextView topicIntro;
    RelativeLayout topicLayout;

    MessageViewHolder(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    MessageViewHolder(MessageAdapter messageAdapter, byte b) {
        this(messageAdapter);
    }
}
