/*
 * Caches the views of one excerpt row so ExcerptAdapter avoids repeated lookups. Its content view
 * is the one the long-press copy acts on.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExcerptViewHolder
{
    TextView time;

    TextView content;

    TextView comment;

    RelativeLayout commentLayout;

    ImageView shareButton;

    ImageView deleteButton;

    ExcerptViewHolder()
    {
    }
}
