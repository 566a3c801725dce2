/*
 * Forwards a click to the row's action button through performClick, so this tap runs the same
 * listener as the button itself.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class HolderButtonClickListener implements View.OnClickListener
{
    final PaidAdapter owner;

    final BookItemHolder holder;

    HolderButtonClickListener(PaidAdapter paidadapter, BookItemHolder bookitemholder)
    {
        owner = paidadapter;
        holder = bookitemholder;
    }

    @Override
    public final void onClick(View view)
    {
        holder.actionButton.performClick();
    }
}
