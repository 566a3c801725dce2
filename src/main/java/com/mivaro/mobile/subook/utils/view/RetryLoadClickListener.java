/*
 * On click, swaps the list footer back to its loading state by showing the load layout and hiding
 * the load-more text. It then asks the list's loadMoreListener to load again.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {

    final DropRefreshPaginationListView view;

    RetryLoadClickListener(DropRefreshPaginationListView v) {
        view = v;
    }

    @Override
    public final void onClick(View v) {
        // 点击刷新
        view.footerLoadLayout.setVisibility(View.VISIBLE);
        view.footerLoadMoreText.setVisibility(View.GONE);
        view.loadMoreListener.onLoad();
    }
}
