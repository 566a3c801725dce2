/*
 * Forwards a tap on a purchase row's layout to the row's button with performClick, so both run the
 * button's listener and its tag-based choice.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

final class ReadButtonClickListener implements View.OnClickListener {
    final GiftOrderAdapter userCenterAdapter;
    final DownloadItemHolder holder;

    ReadButtonClickListener(GiftOrderAdapter userCenterAdapter, DownloadItemHolder holder) {
        this.userCenterAdapter = userCenterAdapter;
        this.holder = holder;
    }

    public final void onClick(View view) {
        holder.button.performClick();
    }
}
