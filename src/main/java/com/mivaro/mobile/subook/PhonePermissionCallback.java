/*
 * Handles the two buttons of the phone-state permission dialog that ActivityStatsCallback shows on
 * denial. Confirm issues a new READ_PHONE_STATE request with request code 16 on the outer
 * callback's activity. Cancel shows a toast and finishes every activity the application tracks.
 */
package com.mivaro.mobile.subook;

import com.mivaro.mobile.subook.utils.ConfirmDialogCallback;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.permission.PermissionHelper;

final class PhonePermissionCallback implements ConfirmDialogCallback {
    final ActivityStatsCallback outer;

    PhonePermissionCallback(ActivityStatsCallback activityStatsCallback) {
        outer = activityStatsCallback;
    }

    @Override
    public final void onConfirm() {
        PermissionHelper.with(outer.activity.activity).newRequest().withPermissions(new String[]{"android.permission.READ_PHONE_STATE"}).withRequestCodes(new int[]{16}).execute();
    }

    @Override
    public final void onCancel() {
        ToastUtil.showToastText("请开启获取手机信息权限");
        SNApplication.getInstance().finishAllActivities();
    }
}
