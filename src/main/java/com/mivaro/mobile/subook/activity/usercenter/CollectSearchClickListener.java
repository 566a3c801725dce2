package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class CollectSearchClickListener implements View.OnClickListener {
    final CollectActivity activity;

    CollectSearchClickListener(CollectActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View v) {
        // Reports the click on the search entry before opening the collected-book search, with
        // request code 10.
        LayoutStatsUtils.reportClickNumber("", "182004", "");
        Intent intent = new Intent(this.activity, CollectBookSearchActivity.class);
        this.activity.startActivityForResult(intent, 10);
    }

}
