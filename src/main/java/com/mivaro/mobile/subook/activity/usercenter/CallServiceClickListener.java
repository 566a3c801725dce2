package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.utils.permission.PermissionRequestBuilder;

/**
 * Asks for CALL_PHONE before offering to dial the service line.
 */
final class CallServiceClickListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    CallServiceClickListener(HelpCenterActivity helpCenterActivity) {
        this.activity = helpCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 32 must match the case in CallPermissionListener.onRationaleNeeded.
        PermissionRequestBuilder.with(this.activity).setup().permissions(new String[]{"android.permission.CALL_PHONE"}).codes(new int[]{32}).callback(new CallPermissionListener(this)).request();
    }
}
