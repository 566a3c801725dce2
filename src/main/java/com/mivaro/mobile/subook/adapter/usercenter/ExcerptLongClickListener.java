/*
 * On a long press, opens the adapter's copy popup for the row's excerpt text.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class ExcerptLongClickListener implements View.OnLongClickListener
{
    final ExcerptAdapter owner;

    final ExcerptViewHolder holder;

    ExcerptLongClickListener(ExcerptAdapter owner, ExcerptViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        owner.showCopyPopup(holder.content);
        // Returning true consumes the long press, so no further long-click handling runs.
        return true;
    }
}
