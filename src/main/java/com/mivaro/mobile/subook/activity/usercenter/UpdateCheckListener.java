/*
 * Receives the result of an update check started from SettingActivity and opens
 * CheckUpdateActivity when the server reports a newer build than the one installed. A returned
 * config is stored on the activity. The update screen receives that config along with a flag
 * saying whether an APK for that version is already on the device.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.start.CheckUpdateActivity;
import com.mivaro.mobile.subook.auth.bookmark.UpdateCallback;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.ApkUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class UpdateCheckListener implements UpdateCallback {
    final SettingActivity activity;

    UpdateCheckListener(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void onResult(StartupConfig config, boolean hasUpdate, String message) {
        // A null config or a false hasUpdate is a failed check; its message is shown only when
        // non-empty.
        if (config == null || !hasUpdate) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToastText(message);
            }
        } else {
            // Stored before the version test, so the activity keeps the config even when no update
            // screen is opened.
            activity.startupConfig = config;
            String versionCode = config.getVersionCode();
            // versionCode must be a decimal integer string; for example, "42" against an installed
            // 41 opens the update screen, while 41 or lower does nothing.
            if (!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) > SNApplication.getInstance().getInstalledVersionCode()) {
                Intent intent = new Intent(activity, CheckUpdateActivity.class);
                intent.putExtra(StartupConfig.class.getSimpleName(), activity.startupConfig);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // hasLoacalApk is true only when ApkUtil.findApkByVersion returns a non-null
                // result for the same version code.
                intent.putExtra("hasLoacalApk", ApkUtil.findApkByVersion(SNApplication.getInstance(), Integer.parseInt(activity.startupConfig.getVersionCode())) != null);
                activity.startActivity(intent);
            }
        }
    }
}
