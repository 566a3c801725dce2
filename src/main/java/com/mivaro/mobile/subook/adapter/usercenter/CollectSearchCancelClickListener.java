/*
 * Handles a tap on a search-result row's cancel button: it reports the click, then starts a
 * CancelCollectSearchTask when a network is available, or shows a network error toast when none
 * is.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class CollectSearchCancelClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CollectSearchAdapter adapter;

    /**
     * Position.
     */
    final int position;

    /**
     * Collect book instance.
     */
    final CollectBook item;

    /**
     * Construct a CollectSearchCancelClickListener instance.
     *
     * @param adapter
     *            Outer adapter
     * @param position
     *            Position
     * @param item
     *            item
     */
    CollectSearchCancelClickListener(CollectSearchAdapter adapter,
            int position, CollectBook item) {
        super();

        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        LayoutStatsUtils.reportClickNumber("", "182003", "");
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
            // The id sent to the server comes from the book bound to this row, while the task
            // takes its own item from the adapter at the same position for the local removal.
            new CancelCollectSearchTask(this.adapter, this.position).execute(
                    item.getBookId());
        } else {
            ToastUtil.showToastRes(R.string.net_exception_please_check);
        }
    }
}
