/*
 * When the footer is tapped, shows the activity's loading layout and starts the next excerpt page.
 * It does so only if the network is up, more pages remain and no load is running.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.utils.DeviceUtils;

final class ExcerptLoadMoreClickListener implements View.OnClickListener {
    final BookExcerptActivity activity;

    ExcerptLoadMoreClickListener(BookExcerptActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View v) {
        if (DeviceUtils.isNetworkAvailable(this.activity)
                && activity.page < activity.pageCount
                && !activity.isLoading) {
            activity.showLoading(activity.loadingLayout);
            new ExcerptBookLoadTask(activity, (byte) 0).execute();
        }
    }
}
