/*
 * Caches the views of one attention row, together with the AttentionAdapter that owns it.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder
{
    TextView title;

    ImageView cover;

    TextView author;

    TextView updateTime;

    LinearLayout layout;

    TextView count;

    /**
     * Set once in the constructor, which ties the holder to a single adapter.
     */
    final AttentionAdapter owner;

    ListItemHolder(AttentionAdapter owner)
    {
        this.owner = owner;
    }

}
