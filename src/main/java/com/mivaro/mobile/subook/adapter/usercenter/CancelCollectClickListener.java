package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model2.CollectBook;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Cancel-favourite click for one row: logs the click, then runs the cancel task only when a
 * network is available.
 */
final class CancelCollectClickListener implements View.OnClickListener {
    /**
     * Outer adapter.
     */
    final CollectAdapter adapter;

    /**
     * Position.
     */
    final int position;

    /**
     * Collect book instance.
     */
    final CollectBook item;

    /**
     * Construct a CancelCollectClickListener instance.
     *
     * @param adapter
     *            Outer adapter
     * @param position
     *            Position
     * @param item
     *            item
     */
    CancelCollectClickListener(CollectAdapter adapter,
            int position, CollectBook item) {
        super();

        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Reports the click under id "182003" before the network check, so clicks made offline are
        // counted too.
        LayoutStatsUtils.reportClickNumber("", "182003", "");
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance())) {
            // The task takes the book at this position when it is created, so a list change
            // before it finishes does not make it act on another item.
            new CancelCollectTask(this.adapter, this.position).execute(
                    item.getBookId());
        } else {
            ToastUtil.showToastRes(R.string.net_exception_please_check);
        }
    }
}
