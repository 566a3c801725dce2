/*
 * On click, asks PermissionHelper for CALL_PHONE under request code 32 and hands the outcome to
 * CallPermissionListener, which keeps this listener to reach the help center activity.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.View;

import com.mivaro.mobile.subook.utils.permission.PermissionHelper;

final class CallServiceClickListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    CallServiceClickListener(HelpCenterActivity helpCenterActivity) {
        this.activity = helpCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionHelper.with(this.activity).newRequest().withPermissions(new String[]{"android.permission.CALL_PHONE"}).withRequestCodes(new int[]{32}).setCallback(new CallPermissionListener(this)).execute();
    }
}
