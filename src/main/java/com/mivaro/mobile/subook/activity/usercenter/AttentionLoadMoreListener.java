/*
 * Fetches the next page of the attention list when the list view asks for more.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.view.LoadListener;

final class AttentionLoadMoreListener implements LoadListener {
    final AttentionActivity activity;

    AttentionLoadMoreListener(AttentionActivity attentionActivity) {
        this.activity = attentionActivity;
    }

    @Override
    public final void onLoad() {
        // The page index plus one is the next page; for example, index 2 with size 20 requests
        // page 3 of 20 items.
        new AttentionLoadTask(this.activity, (byte) 0).execute(new Integer[]{Integer.valueOf(1 + this.activity.listView.getPageIndex()), Integer.valueOf(this.activity.listView.getPageSize())});
    }
}
