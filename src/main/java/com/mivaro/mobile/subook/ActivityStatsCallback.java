package com.mivaro.mobile.subook;

import com.mivaro.mobile.subook.utils.ConfirmDialog;
import com.mivaro.mobile.subook.utils.PermissionCallback;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * Permission callback for a BaseActivity: when granted it goes on to the camera and storage
 * permissions and resumes the statistics; when denied it shows a dialog that leads to a new request.
 */
final class ActivityStatsCallback implements PermissionCallback {
    final BaseActivity activity;

    ActivityStatsCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onGranted() {
        activity.activityTracker.requestCameraPermissions();
        com.baidu.mobstat.f.a(activity.activity);
        StatisticsProcessor.onResume(activity.activity, activity.className);
    }

    @Override
    public final void onDenied() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.activity);
        // The dialog's callback receives this object so it can reach the same activity.
        confirmDialog.showConfirmDialog("您好，我们需要您开启获取手机信息权限：请点击前往设置页面", new PhonePermissionCallback(this));
    }
}
