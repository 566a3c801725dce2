/*
 * Responds to the bookshelf-refresh broadcast for the registration screen. When the network is up,
 * it closes the screen unless the purchase began from the shelf. When offline, it shows a network
 * error.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class RefreshBookshelfReceiver extends BroadcastReceiver {
    RefreshBookshelfReceiver(YifenRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("OPERATE_TAG");
        // Any other tag, or a missing one, is ignored.
        if ((!TextUtils.isEmpty(tag)) && (tag.equals("OPERATE_TAG_REFRESHBOOKSHELF"))) {
            if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
                // fromShelf is set by BookPurchaseTask's constructor from its reload flag, so
                // screens opened from the shelf stay open.
                if (!this.activity.fromShelf)
                    this.activity.finish();
            } else {
                ToastUtil.showToastRes(R.string.networkerror);
            }
        }
    }

    final YifenRegistActivity activity;
}
